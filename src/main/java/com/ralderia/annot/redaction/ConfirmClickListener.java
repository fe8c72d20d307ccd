/*
 * OK button handler for the apply warning dialog: it reports success to the listener, which for
 * ApplyEventCallback starts the apply, then dismisses the dialog.
 */
package com.ralderia.annot.redaction;

import android.view.View;

import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.view.dialog.PermissionDialog;

class ConfirmClickListener implements View.OnClickListener {

    final RedactAnnotHandler owner;
    final EventListener listener;
    final PermissionDialog dialog;

    ConfirmClickListener(RedactAnnotHandler owner, EventListener listener, PermissionDialog dialog) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Event and page are null here, so the listener can rely only on the success flag.
            listener.onEvent(null, true, 0, null);
        }
        dialog.dismiss();
    }

}
