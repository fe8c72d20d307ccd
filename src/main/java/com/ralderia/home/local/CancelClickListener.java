package com.ralderia.home.local;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Declines the scanner app's install offer.
 */
class CancelClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final PermissionDialog dialog;

    CancelClickListener(LocalHomePage owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
