package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The new-folder dialog closed, by a button or by back: the keyboard its name field opened goes
 * away with it.
 */
class CreateFolderDialogListener implements DialogInterface.OnDismissListener {
    final CloudModule owner;

    CreateFolderDialogListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard(((PermissionDialog) dialog).getInputEditText());
    }
}
