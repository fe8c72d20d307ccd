/*
 * Key listener for the thumbnail dialog. A back key while the dialog is showing closes it through
 * the panel and returns true, which consumes the key. Every other key returns false, so normal
 * handling goes on.
 */
package com.ralderia.annot.redaction;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final RedactionModule panel;

    DialogKeyListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && panel.thumbnailDialog.isShowing()) {
        	panel.closeThumbnailDialog();
            return true;
        }
        return false;
    }
}
