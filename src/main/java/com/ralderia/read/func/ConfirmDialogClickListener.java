/*
 * Confirm button of the delete prompt: it closes the PermissionDialog and asks the thumbnail
 * controller to delete the pages.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ThumbnailController owner;
    final PermissionDialog dialog;

	ConfirmDialogClickListener(ThumbnailController owner, PermissionDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A tap flagged by isFastDoubleClick returns before either step.
        if (StringUtil2.isFastDoubleClick())
            return;
        // The dialog closes before the delete request starts.
        dialog.dismiss();
        owner.requestDeletePages();
    }

}
