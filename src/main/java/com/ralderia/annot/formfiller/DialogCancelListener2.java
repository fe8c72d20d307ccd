package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

/**
 * A dialog cancel reports the same 0 status as the Cancel button.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final TextInputDialogRunnable owner;

    DialogCancelListener2(TextInputDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.resultParams.setValue(35, 0);
        owner.owner.resetWaitResult();
    }
}
