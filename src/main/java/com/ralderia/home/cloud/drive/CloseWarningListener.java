package com.ralderia.home.cloud.drive;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the drive's out-of-service warning.
 */
class CloseWarningListener implements View.OnClickListener {
    final CloudDriveFileAccess owner;
    final PermissionDialog dialog;

    CloseWarningListener(CloudDriveFileAccess owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
