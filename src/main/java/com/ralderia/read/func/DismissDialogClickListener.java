/*
 * Close button that dismisses the PermissionDialog it was given. When it was built without one, it
 * closes the controller's thumbnail dialog instead.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final ThumbnailController owner;
    final PermissionDialog dialog;

	DismissDialogClickListener(ThumbnailController owner, PermissionDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Closes the thumbnail dialog itself. */
    DismissDialogClickListener(ThumbnailController owner) {
        this(owner, null);
    }

    @Override
    public void onClick(View view) {
        // With a null dialog field, thumbnailDialog is read from the owner at click time, not at
        // construction.
        if (dialog != null) dialog.dismiss(); else owner.thumbnailDialog.dismiss();
    }


}
