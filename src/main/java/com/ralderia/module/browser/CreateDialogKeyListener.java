package com.ralderia.module.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the create dialog climbs the picker or asks before stopping a conversion; otherwise it
 * closes the dialog.
 */
class CreateDialogKeyListener implements DialogInterface.OnKeyListener {
    final CreatePdfPanel owner;

    CreateDialogKeyListener(CreatePdfPanel owner) {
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
