package com.ralderia.module.browser;

import android.view.View;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Cancel on the name dialog: nothing is named.
 */
class RenameConfirmListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final DM_Event.EventListener listener;
    final PermissionDialog dialog;

    RenameConfirmListener(CreatePdfPanel owner, DM_Event.EventListener listener, PermissionDialog dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null)
            listener.onEvent(null, false, 0, null);
    }
}
