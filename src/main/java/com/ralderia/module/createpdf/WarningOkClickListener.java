package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * OK on the encrypted-file warning closes it through cancel, so its cancel listener reports.
 */
class WarningOkClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final PermissionDialog dialog;

    WarningOkClickListener(MergePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().cancel();
    }
}
