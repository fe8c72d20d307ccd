package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes a cloud warning.
 */
class WarningOkListener implements View.OnClickListener {
    final PermissionDialog dialog;

    WarningOkListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
