/*
 * OK handler for the name-exists warning. It closes only that warning, so the rename dialog stays
 * open for another try.
 */
package com.ralderia.home.scan.camera;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class ExistDialogDismissListener implements View.OnClickListener {

    ExistDialogDismissListener(PermissionDialog existDialog) {
        this.existDialog = existDialog;
    }

    @Override
    public void onClick(View view) {
        existDialog.dismiss();
    }

    private final PermissionDialog existDialog;
}
