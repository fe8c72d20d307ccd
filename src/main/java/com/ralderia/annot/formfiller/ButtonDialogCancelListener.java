/*
 * Handles cancelling the button dialog without a button, for example by back press. It records 2
 * under result key 42, the same value the Cancel button writes, then releases the waiting caller.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class ButtonDialogCancelListener implements DialogInterface.OnCancelListener {
    final ButtonDialogRunnable owner;

    ButtonDialogCancelListener(ButtonDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.resultParams.setValue(42, 2);
        owner.owner.resetWaitResult();
    }
}
