/*
 * Cancel button for a PermissionDialog that the thumbnail controller shows; it only closes the
 * dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final ThumbnailController owner;
    final PermissionDialog dialog;

	CancelDialogClickListener(ThumbnailController owner, PermissionDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A tap that isFastDoubleClick flags returns at once and leaves the dialog open.
        if (StringUtil2.isFastDoubleClick())
            return;
        dialog.dismiss();
    }

}
