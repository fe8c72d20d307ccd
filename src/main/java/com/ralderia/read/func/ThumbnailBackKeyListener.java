/*
 * Handles the back key on the thumbnail dialog. An open add popup is closed first. Otherwise, if
 * the dialog is showing with its bottom bar visible, the selection is cleared and edit mode is
 * left. Any other key or state is not consumed.
 */
package com.ralderia.read.func;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class ThumbnailBackKeyListener implements DialogInterface.OnKeyListener {
    final ThumbnailController owner;

    ThumbnailBackKeyListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The popup check comes first, so one press closes only the popup and leaves edit mode as
        // it is.
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.addPopupWindow.isShowing()) {
            owner.addPopupWindow.dismiss();
            return true;
        }
        // The bottom bar's visibility decides whether this press leaves edit mode, using the same
        // steps as ClickRefreshListener.
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.thumbnailDialog.isShowing() && owner.bottomBarContainer.getVisibility() == View.VISIBLE) {
            owner.resetSelection();
            ThumbnailController.updateSelectedCount(owner, owner.editAdapter.getSelectedCount());
            ThumbnailController.setItemsChecked(owner, false);
            owner.normalAdapter.setItems(owner.pageItems);
            owner.exitEditMode();
            return true;
        }
        // Returning false lets the dialog's own key handling run.
        return false;
    }
}
