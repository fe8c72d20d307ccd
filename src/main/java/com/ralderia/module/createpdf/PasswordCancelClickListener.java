package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Cancel on the password dialog closes it through cancel, so the file is left out.
 */
class PasswordCancelClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final PermissionDialog dialog;

    PasswordCancelClickListener(MergePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().cancel();
    }
}
