package com.ralderia.home.local;

import android.view.View;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The cancel button of the local page's dialogs: hides the keyboard and closes the dialog.
 */
class CancelNewFolderListener implements View.OnClickListener {
    final PermissionDialog dialog;

    CancelNewFolderListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
