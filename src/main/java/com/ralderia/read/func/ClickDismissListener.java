/*
 * Handles a click that closes the thumbnail dialog. It detaches the grid from its container,
 * clears the controller's gridView reference, then dismisses the dialog through the dialog
 * manager.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;

class ClickDismissListener implements View.OnClickListener {
    final ThumbnailController owner;

    ClickDismissListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.thumbnailListContainer.removeView(owner.gridView);
        owner.gridView = null;
        AppContext.getInstance().getDialogManager().dismiss(owner.thumbnailDialog);
    }
}
