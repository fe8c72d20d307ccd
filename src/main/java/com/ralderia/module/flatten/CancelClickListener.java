/*
 * Dismisses the given permission dialog on click. Unlike FlattenClickListener, it starts no save
 * and refreshes nothing.
 */
package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class CancelClickListener implements View.OnClickListener {
    final FLT_Module module;
    final PermissionDialog dialog;

    CancelClickListener(FLT_Module  module, PermissionDialog dialog) {
        this.module = module;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
