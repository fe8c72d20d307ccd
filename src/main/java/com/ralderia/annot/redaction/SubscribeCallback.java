/*
 * Receives the subscription check made from the apply menu item. When subscribed, it deselects the
 * current annotation and calls IabManager.subscribe with a PurchaseResultListener. When not
 * subscribed, it does nothing.
 */
package com.ralderia.annot.redaction;

import com.calrilin.SubscriptionCallback;
import com.ralderia.app.AppContext;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IabManager;

class SubscribeCallback implements SubscriptionCallback {

    final RedactMenuListener menuListener;

    SubscribeCallback(RedactMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public void onSubscribed() {
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
        IabManager.subscribe(AppContext.getInstance().getMainActivity(), AppSku.FOXIT_SUBSCRIBE_MOBILE, new PurchaseResultListener(this));
    }

    @Override
    public void onNotSubscribed() {
    }
}
