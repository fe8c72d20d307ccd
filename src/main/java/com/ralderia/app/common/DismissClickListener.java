package com.ralderia.app.common;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the rights notice when its only button is pressed.
 */
class DismissClickListener implements View.OnClickListener {
    final AppRights owner;
    final PermissionDialog dialog;

    DismissClickListener(AppRights owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
