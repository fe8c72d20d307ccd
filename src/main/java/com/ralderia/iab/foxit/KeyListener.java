package com.ralderia.iab.foxit;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key of the upgrade dialog goes back like its back button; on the account page it
 * closes the dialog.
 */
class KeyListener implements DialogInterface.OnKeyListener {
    final IAB_FoxitAccountUpgradeDialog dialog;

    KeyListener(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (dialog.dialogMode == 2) {
            dialog.goBack();
        } else {
            dialog.dismiss();
        }
        return true;
    }
}
