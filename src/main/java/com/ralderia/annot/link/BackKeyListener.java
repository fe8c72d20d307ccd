package com.ralderia.annot.link;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles back only while the dialog is showing, and consumes it there.
 * All other keys pass through.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final ThumbnailPicker owner;

    BackKeyListener(ThumbnailPicker thumbnailPicker) {
        this.owner = thumbnailPicker;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.owner.dialog.isShowing()) {
            return false;
        }
        this.owner.dismiss();
        return true;
    }
}
