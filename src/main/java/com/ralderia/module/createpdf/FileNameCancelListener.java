package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Leaves the name as it was.
 */
class FileNameCancelListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final PermissionDialog dialog;

    FileNameCancelListener(CreatePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
