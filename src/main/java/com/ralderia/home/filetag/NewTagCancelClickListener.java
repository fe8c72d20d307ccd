package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the tag name dialog without a change.
 */
class NewTagCancelClickListener implements View.OnClickListener {
    final LibraryView owner;
    final PermissionDialog dialog;

    NewTagCancelClickListener(LibraryView owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
