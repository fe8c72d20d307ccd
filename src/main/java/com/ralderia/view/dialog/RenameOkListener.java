package com.ralderia.view.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Takes the typed name as the new file name and closes the rename dialog.
 */
class RenameOkListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final PermissionDialog renameDialog;
    final EditText input;

    RenameOkListener(UIDocSaveAsDialog dialog, PermissionDialog renameDialog, EditText input) {
        this.dialog = dialog;
        this.renameDialog = renameDialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        dialog.setFileName(input.getText().toString().trim());
        renameDialog.dismiss();
    }
}
