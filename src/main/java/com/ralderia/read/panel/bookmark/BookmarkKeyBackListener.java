/*
 * Gives the bookmark panel first use of the Back key. The other lifecycle events are left empty.
 */
package com.ralderia.read.panel.bookmark;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class BookmarkKeyBackListener extends AppLifecycleAdapter {
    final BookmarkPanel panel;

    BookmarkKeyBackListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back first closes an open panel, then leaves edit mode. When neither
        // applies, the key is not consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // For example, with the panel showing and edit mode on, one Back closes the panel, a
        // second leaves edit mode, and a third is passed on.
        if (this.panel.isPanelShowing()) {
            this.panel.showPanel(false);
            return true;
        } else if (!this.panel.isEditMode()) {
            return false;
        } else {
            this.panel.setEditMode(false);
            return true;
        }
    }

    @Override
    public void onLanguageChanged(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
