/*
 * Cancel button handler for the apply warning dialog: it reports failure to the listener, which
 * ApplyEventCallback treats as a refusal, then dismisses the dialog.
 */
package com.ralderia.annot.redaction;

import android.view.View;

import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.view.dialog.PermissionDialog;

class ApplyWarningCancelClickListener implements View.OnClickListener {

    final RedactAnnotHandler owner;
    final EventListener listener;
    final PermissionDialog dialog;

    ApplyWarningCancelClickListener(RedactAnnotHandler owner, EventListener listener, PermissionDialog dialog) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Event and page are passed as null, so a listener must check the success flag before
            // touching them.
            listener.onEvent(null, false, 0, null);
        }
        dialog.dismiss();
    }

}
