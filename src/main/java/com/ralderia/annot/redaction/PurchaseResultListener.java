/*
 * Receives the outcome of the subscribe call made in SubscribeCallback; when the product is owned
 * it posts an ApplyRunnable to show the apply warning, and otherwise it does nothing.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class PurchaseResultListener implements IapCallback {

    final SubscribeCallback subscribeCallback;

    PurchaseResultListener(SubscribeCallback subscribeCallback) {
        super();
        this.subscribeCallback = subscribeCallback;
    }

    @Override
    public void onResult(boolean hasProduct) {
        if (hasProduct) {
            AppContext.getInstance().getThreadManager().post(new ApplyRunnable(this));
        }
    }
}
