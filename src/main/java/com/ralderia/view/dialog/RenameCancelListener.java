package com.ralderia.view.dialog;

import android.view.View;

/**
 * Closes the rename dialog and keeps the old name.
 */
class RenameCancelListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final PermissionDialog renameDialog;

    RenameCancelListener(UIDocSaveAsDialog dialog, PermissionDialog renameDialog) {
        this.dialog = dialog;
        this.renameDialog = renameDialog;
    }

    @Override
    public void onClick(View v) {
        renameDialog.dismiss();
    }
}
