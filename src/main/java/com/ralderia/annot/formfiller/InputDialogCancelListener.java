/*
 * Click handler for the text input dialog's Cancel button: it stores 0 under result key 35 and
 * leaves key 34 untouched, so no text is returned. It then closes the dialog and releases the
 * waiting caller.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class InputDialogCancelListener implements View.OnClickListener {
    final TextInputDialogRunnable owner;
    final PermissionDialog dialog;

    InputDialogCancelListener(TextInputDialogRunnable owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Written before dismiss() so the waiter released during dismissal sees 0.
        owner.resultParams.setValue(35, 0);
        dialog.dismiss();
        owner.owner.resetWaitResult();
    }
}
