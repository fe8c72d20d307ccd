package com.ralderia.app.frame;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the permission explanation and opens the app's page in the system settings, where the
 * permission can be granted.
 */
class PermissionSettingsClickListener implements View.OnClickListener {
    final AppActivity activity;
    final PermissionDialog dialog;

    PermissionSettingsClickListener(AppActivity activity, PermissionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getDialogManager().dismiss(dialog.getDialog());
        activity.openAppSettings();
    }
}
