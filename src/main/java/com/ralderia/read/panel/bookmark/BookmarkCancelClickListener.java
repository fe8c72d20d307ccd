/*
 * Cancel action of the bookmark rename dialog: it hides the soft keyboard, then dismisses the
 * dialog and leaves the bookmark unchanged.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class BookmarkCancelClickListener implements View.OnClickListener {
    final PermissionDialog dialog;
    final BookmarkEditListener editListener;

    BookmarkCancelClickListener(BookmarkEditListener bookmarkEditListener, PermissionDialog permissionDialog) {
        this.editListener = bookmarkEditListener;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View v) {
        this.editListener.panel.hideKeyboard();
        this.dialog.dismiss();
    }
}
