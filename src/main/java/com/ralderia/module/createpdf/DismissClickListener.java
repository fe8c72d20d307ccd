/*
 * Click listener that closes the PermissionDialog it was given, leaving the panel's state as it
 * is.
 */
package com.ralderia.module.createpdf;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DismissClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final PermissionDialog dialog;

    DismissClickListener(MergePdfPanel owner, PermissionDialog dialog2) {
        this.owner = owner;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
