package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Stays on the cloud page while transfers run.
 */
class ExitCancelListener implements View.OnClickListener {
    final CloudModule owner;
    final PermissionDialog dialog;

    ExitCancelListener(CloudModule owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
