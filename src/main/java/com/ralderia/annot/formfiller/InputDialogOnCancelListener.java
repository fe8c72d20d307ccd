/*
 * Handles cancelling the text input dialog without a button, for example by back press. Like the
 * Cancel button, it stores 0 under key 35 and no text, then releases the waiter.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class InputDialogOnCancelListener implements DialogInterface.OnCancelListener {
    final TextInputDialogRunnable owner;

    InputDialogOnCancelListener(TextInputDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.resultParams.setValue(35, 0);
        owner.owner.resetWaitResult();
    }
}
