package com.ralderia.read.func;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the warning that not every page may be deleted.
 */
class DismissWarningClickListener implements View.OnClickListener {
    final ThumbnailController owner;
    final PermissionDialog dialog;

    DismissWarningClickListener(ThumbnailController owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
