/*
 * Click handler for the button dialog's Cancel button: it stores 2 under result key 42, closes the
 * dialog and releases the waiting caller.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ButtonDialog;

class ButtonDialogClick2Listener implements View.OnClickListener {
    final ButtonDialogRunnable owner;
    final ButtonDialog dialog;

    ButtonDialogClick2Listener(ButtonDialogRunnable owner, ButtonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The value must be in place before dismiss() triggers the dismiss listener's release of
        // the waiter.
        owner.resultParams.setValue(42, 2);
        dialog.dismiss();
        owner.owner.resetWaitResult();
    }
}
