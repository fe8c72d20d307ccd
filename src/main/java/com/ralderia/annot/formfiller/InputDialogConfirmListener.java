/*
 * Click handler for the text input dialog's OK button: it stores 1 under result key 35 and the
 * typed text under key 34. It then closes the dialog and releases the waiting caller.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class InputDialogConfirmListener implements View.OnClickListener {
    final TextInputDialogRunnable owner;
    final PermissionDialog dialog;

    InputDialogConfirmListener(TextInputDialogRunnable owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.resultParams.setValue(35, 1);
        // The text is read before dismiss(), while the dialog's field still holds it, and stored
        // before the waiter is released.
        owner.resultParams.setValue(34, dialog.getInputEditText().getText().toString());
        dialog.dismiss();
        owner.owner.resetWaitResult();
    }
}
