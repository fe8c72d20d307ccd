/*
 * Handles activity events for the search bar on behalf of SearchModule, reading and writing its
 * shared flags and views. The back key closes a visible search bar. In redaction state it instead
 * hands control back to the redaction module. Orientation and language changes are passed on to
 * the search panel. The back-key, rotation and language handlers do nothing before the search view
 * is inflated.
 */
package com.ralderia.read.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * ActivityEventListener - Handles activity key events and configuration changes.
 */
class ActivityEventListener extends AppLifecycleAdapter {
    final SearchModule owner;

    ActivityEventListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a press is handled (repeat count 0), so holding the key down
            // does not act again.
            if (event.getRepeatCount() == 0) {
                // With a tool active, the key is left unconsumed so that the tool's own handling
                // runs instead of closing search.
                if (owner.readModule.getToolManager().getActiveTool() != null) {
                    return false;
                }

                if (owner.searchView == null) {
                    return false;
                }

                // 11: redaction state
                if (owner.readModule.getState() == 11) {
                    // The dismissal flags are set only if the bar was showing. The redaction
                    // hand-off below runs either way and always consumes the key.
                    if (owner.searchView.getVisibility() == View.VISIBLE) {
                        owner.redactionPending = true;
                        owner.searchDismissed = true;
                    }
                    owner.searchPanel.uncheckAll();
                    RedactionModule redactionModule = (RedactionModule) AppContext.getInstance().getModuleByName("RedactionModule");
                    redactionModule.enterRedaction();
                    return true;
                } else {
                    // Outside redaction, a hidden bar leaves the key unconsumed. A visible bar is
                    // marked dismissed, the reader moves to state 1 and the toolbars come back.
                    if (owner.searchView.getVisibility() == View.VISIBLE) {
                        owner.redactionPending = true;
                        owner.searchDismissed = true;
                        owner.readModule.setState(1);
                        owner.readModule.getMainFrame().showToolbars();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (owner.searchView == null)
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            owner.landscape = true;
        } else {
            owner.landscape = false;
        }

        // The flag just stored is passed on: true after turning to landscape, and false for
        // portrait or an undefined orientation.
        owner.searchPanel.onVipStatusChanged(owner.landscape);
    }

    @Override
    public void onLanguageChanged(Activity activity) {
        if (owner.searchView == null)
            return;

        owner.searchPanel.updateStrings();
    }
}
