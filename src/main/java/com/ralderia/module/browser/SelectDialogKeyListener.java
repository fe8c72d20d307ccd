package com.ralderia.module.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the picker climbs up a folder; at the top it closes the picker.
 */
class SelectDialogKeyListener implements DialogInterface.OnKeyListener {
    final CreatePdfPanel owner;

    SelectDialogKeyListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (owner.handleBackKey(keyCode, event))
            return true;
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            owner.cancelOperation();
        return true;
    }
}
