package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The cancel button of the cloud page's dialogs (new folder, rename, delete).
 */
class CreateFolderCancelListener implements View.OnClickListener {
    final CloudModule owner;
    final PermissionDialog dialog;

    CreateFolderCancelListener(CloudModule owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
