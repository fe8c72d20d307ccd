/*
 * Click handler that dismisses the permission dialog it was built with. It serves as the OK button
 * of the conversion-failure prompt.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DialogCloseClickListener implements View.OnClickListener {
    final ConvertResultListener owner;
    final PermissionDialog dialog;

    DialogCloseClickListener(ConvertResultListener owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
