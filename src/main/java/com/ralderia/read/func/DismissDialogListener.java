/*
 * When the popup this listener watches is dismissed, it also closes the controller's add popup if
 * that popup is still showing.
 */
package com.ralderia.read.func;

import android.widget.PopupWindow;

class DismissDialogListener implements PopupWindow.OnDismissListener {

    final ThumbnailController owner;

    DismissDialogListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // The check skips dismissing a popup that is already closed.
        if (owner.addPopupWindow.isShowing()) {
            owner.addPopupWindow.dismiss();
        }
    }

}
