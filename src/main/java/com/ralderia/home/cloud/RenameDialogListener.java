package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The rename dialog closed: its keyboard goes away, and the extension kept aside for the file
 * being renamed is forgotten.
 */
class RenameDialogListener implements DialogInterface.OnDismissListener {
    final CloudModule owner;

    RenameDialogListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard(((PermissionDialog) dialog).getInputEditText());
        owner.renameSuffix = null;
    }
}
