package com.ralderia.app.frame;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the permission explanation without going to the settings.
 */
class PermissionCancelClickListener implements View.OnClickListener {
    final AppActivity activity;
    final PermissionDialog dialog;

    PermissionCancelClickListener(AppActivity activity, PermissionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getDialogManager().dismiss(dialog.getDialog());
    }
}
