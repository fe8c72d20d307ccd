/*
 * Handles the subscription result on the ad path. Only when the feature is granted does it post
 * AdOptimizeRunnable to the UI thread, carrying the captured path and the raw undo-clear option; a
 * denial does nothing.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class PurchaseResultCallback implements IapCallback {
    final AdRewardCallback owner;
    final String filePath;
    final int mode;

    PurchaseResultCallback(AdRewardCallback owner, String filePath, int mode) {
        this.owner = owner;
        this.filePath = filePath;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean hasFeature) {
        if (hasFeature) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new AdOptimizeRunnable(this));
        }
    }
}
