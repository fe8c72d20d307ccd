package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The merge notice was declined: the chosen files stay as they are.
 */
class NoticeCancelClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final PermissionDialog dialog;

    NoticeCancelClickListener(MergePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
