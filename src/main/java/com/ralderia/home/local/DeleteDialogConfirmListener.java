package com.ralderia.home.local;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the delete confirmation and then runs the caller's delete.
 */
class DeleteDialogConfirmListener implements View.OnClickListener {
    final PermissionDialog dialog;
    final View.OnClickListener listener;

    DeleteDialogConfirmListener(PermissionDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
