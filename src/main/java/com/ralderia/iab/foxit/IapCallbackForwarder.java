/*
 * Passes a purchase result straight back to the helper's provider through onPurchaseFinished, with
 * no handling of its own.
 */
package com.ralderia.iab.foxit;

import com.ralderia.iab.IapCallback;

class IapCallbackForwarder implements IapCallback {
    final FoxitIapHelper owner;

    IapCallbackForwarder(FoxitIapHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        owner.iapProvider.onPurchaseFinished(result);
    }
}
