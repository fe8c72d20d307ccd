/*
 * Click handler that ButtonDialogRunnable wires to the No button: it stores 3 under result key 42,
 * closes the dialog and releases the waiting caller.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ButtonDialog;

class ButtonDialogClick3Listener implements View.OnClickListener {
    final ButtonDialogRunnable owner;
    final ButtonDialog dialog;

    ButtonDialogClick3Listener(ButtonDialogRunnable owner, ButtonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set first, so the waiter released by the dismiss listener already sees 3.
        owner.resultParams.setValue(42, 3);
        dialog.dismiss();
        owner.owner.resetWaitResult();
    }
}
