/*
 * Handles the subscription result for save-as format 4. Only when the feature is granted does it
 * post OptimizeRunnable to the UI thread, carrying the captured path and the raw undo-clear
 * option; a denial does nothing.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class PurchaseCallback implements IapCallback {
    final SaveAsDialogCallback owner;
    final String filePath;
    final int mode;

    PurchaseCallback(SaveAsDialogCallback owner, String filePath, int mode) {
        this.owner = owner;
        this.filePath = filePath;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean hasFeature) {
        if (hasFeature) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new OptimizeRunnable(this));
        }
    }
}
