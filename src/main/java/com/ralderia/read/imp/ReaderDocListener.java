package com.ralderia.read.imp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DocEventListener;

/**
 * Activity events for the frame: a rotation rebuilds the bar animations and resizes the open
 * dialogs; back first closes whichever popup or overlay is open.
 */
class ReaderDocListener implements DocEventListener {
    final ReadMainFrame owner;

    ReaderDocListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        owner.initAnimations();
        if (owner.isModeDialogShowing())
            owner.updateModeDialog();
        if (owner.isMoreDialogShowing())
            owner.updateMoreDialog();
        if (owner.viewBarDialog != null && owner.viewBarDialog.isShowing())
            owner.updateViewBar();
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (owner.viewBarDialog != null && owner.viewBarDialog.isShowing()) {
            owner.dismissViewBar();
            return true;
        }
        if (owner.isOverlayShown()) {
            owner.hideOverlay();
            owner.setLocked(owner.shareBarLayout, false);
            return true;
        }
        return false;
    }
}
