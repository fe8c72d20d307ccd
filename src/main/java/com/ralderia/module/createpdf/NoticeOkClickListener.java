package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The merge notice was accepted: the merged file is made.
 */
class NoticeOkClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final PermissionDialog dialog;

    NoticeOkClickListener(MergePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.generateFile();
    }
}
