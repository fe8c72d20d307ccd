/*
 * Click handler for the button dialog's OK button: it stores 1 under result key 42, closes the
 * dialog and releases the caller waiting on the result.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ButtonDialog;

class ButtonDialogClick1Listener implements View.OnClickListener {
    final ButtonDialogRunnable owner;
    final ButtonDialog dialog;

    ButtonDialogClick1Listener(ButtonDialogRunnable owner, ButtonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Written before dismiss(), because dismissing runs the dismiss listener, which also
        // releases the waiter.
        owner.resultParams.setValue(42, 1);
        dialog.dismiss();
        owner.owner.resetWaitResult();
    }
}
