/*
 * Hooks app lifecycle events for the redaction module. The back key is consumed while the
 * redaction controller is the active tool. A configuration change records whether the screen is
 * landscape and reopens a showing visitor dialog through showVipDialog.
 */
package com.ralderia.annot.redaction;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocSelection;

class RedactionEventHandler extends AppLifecycleAdapter {

    final RedactionModule module;

    RedactionEventHandler(RedactionModule module) {
        this.module = module;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back is consumed only while the redaction tool is the current selection. Mode 0
        // leaves the tool and moves the reader to state 1; any other mode falls back to mode 0
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == module.redactionController) {
            if (module.redactionMode == 0) {
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
                AppContext.getInstance().getReaderContext().setState(1);
            } else {
                module.setRedactMode(0);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so subscribed is true only in landscape.
        if (newConfig.orientation == 2) {
            module.subscribed = true;
        } else {
            module.subscribed = false;
        }

        // A showing dialog is dismissed and shown again by showVipDialog; a null or hidden dialog
        // is left alone.
        if (module.visitorDialog != null) {
            if (module.visitorDialog.isShowing()) {

                module.visitorDialog.dismiss();
                module.showVipDialog();
            }
        }

    }
}
