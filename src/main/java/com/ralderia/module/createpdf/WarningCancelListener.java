package com.ralderia.module.createpdf;

import android.content.DialogInterface;
import com.ralderia.doc.model.DM_Event;

/**
 * The encrypted-file warning closed: the waiting check goes on.
 */
class WarningCancelListener implements DialogInterface.OnCancelListener {
    final MergePdfPanel owner;
    final DM_Event.EventListener listener;

    WarningCancelListener(MergePdfPanel owner, DM_Event.EventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null)
            listener.onEvent(null, true, 0, null);
    }
}
