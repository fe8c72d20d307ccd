package com.ralderia.read.imp;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the save prompt closes the prompt and leaves the document open.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ReaderController owner;

    DialogKeyListener(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
            return keyCode == KeyEvent.KEYCODE_BACK;
        dialog.dismiss();
        owner.alertDialog = null;
        return true;
    }
}
