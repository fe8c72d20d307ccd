/*
 * Runs whenever the button dialog closes, whether by a button or by cancelling. It releases the
 * waiting caller and, if the owner's edit text is attached, shows the soft keyboard for it again.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.util.KeyboardUtil;

class ButtonDialogDismissListener implements DialogInterface.OnDismissListener {
    final ButtonDialogRunnable owner;

    ButtonDialogDismissListener(ButtonDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.owner.resetWaitResult();
        // Without this step the keyboard stays hidden after the dialog closes, even though the
        // text field is still in use.
        if (owner.owner.editTextAttached) {
            KeyboardUtil.showKeyboard(owner.owner.editText);
        }
    }
}
