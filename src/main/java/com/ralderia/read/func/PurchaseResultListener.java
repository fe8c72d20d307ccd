/*
 * Purchase callback for the thumbnail controller. On success it posts RefreshAfterPurchaseTask; a
 * failed purchase does nothing.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class PurchaseResultListener implements IapCallback {
    final ThumbnailController owner;

    PurchaseResultListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Posting through runOnUiThread keeps the adapter and edit-mode changes on the UI
            // thread.
            AppContext.getInstance().getThreadManager().runOnUiThread(new RefreshAfterPurchaseTask(this));
        }
    }

}
