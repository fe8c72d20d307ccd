package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the "file no longer exists" warning.
 */
class PathErrorOkClickListener implements View.OnClickListener {
    final LibraryView owner;
    final PermissionDialog dialog;

    PathErrorOkClickListener(LibraryView owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
