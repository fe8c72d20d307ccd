/*
 * Dismiss handler for the text input dialog: it releases the caller waiting on the owner however
 * the dialog closed. The OK, Cancel and cancel handlers also write their result before this runs.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TextInputDialogRunnable owner;

    DialogDismissListener(TextInputDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.owner.resetWaitResult();
    }
}
