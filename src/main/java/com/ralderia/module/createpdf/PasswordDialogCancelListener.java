package com.ralderia.module.createpdf;

import android.content.DialogInterface;
import com.ralderia.doc.model.DM_Event;

/**
 * The password dialog was cancelled: the file goes without a password.
 */
class PasswordDialogCancelListener implements DialogInterface.OnCancelListener {
    final MergePdfPanel owner;
    final DM_Event.EventListener listener;

    PasswordDialogCancelListener(MergePdfPanel owner, DM_Event.EventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null)
            listener.onEvent(null, false, 0, null);
    }
}
