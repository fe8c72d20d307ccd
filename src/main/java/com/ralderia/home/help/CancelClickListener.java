/*
 * Closes the permission dialog when its cancel button is clicked; the owning module is kept but
 * the click does not use it.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class CancelClickListener implements View.OnClickListener {

    final HelpModule owner;
    final PermissionDialog dialog;

    CancelClickListener(HelpModule owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
