/*
 * Click handler that closes the permission dialog it was given. The navigation bar reference is
 * stored, but the click only dismisses the dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DialogDismissListener implements View.OnClickListener {
    final PageNavigationBar owner;
    final PermissionDialog dialog;

    DialogDismissListener(PageNavigationBar navigationBar, PermissionDialog permissionDialog) {
        this.owner = navigationBar;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
