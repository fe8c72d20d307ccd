package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Keeps the file's tags.
 */
class ClearAllCancelListener implements View.OnClickListener {
    final ClearAllClickListener parent;
    final PermissionDialog dialog;

    ClearAllCancelListener(ClearAllClickListener parent, PermissionDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
