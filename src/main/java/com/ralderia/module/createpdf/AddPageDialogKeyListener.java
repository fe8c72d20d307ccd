package com.ralderia.module.createpdf;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the add-page dialog without adding pages.
 */
class AddPageDialogKeyListener implements DialogInterface.OnKeyListener {
    final CreatePdfPanel owner;

    AddPageDialogKeyListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
            return keyCode == KeyEvent.KEYCODE_BACK;
        owner.dialog.dismiss();
        return true;
    }
}
