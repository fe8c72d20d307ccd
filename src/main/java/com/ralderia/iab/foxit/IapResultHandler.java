/*
 * On a purchase result, hides or shows the intro view's upgrade button, redraws that view, then
 * tells the provider the purchase finished.
 */
package com.ralderia.iab.foxit;

import com.ralderia.iab.IapCallback;

class IapResultHandler implements IapCallback {
    final IapPageController owner;

    IapResultHandler(IapPageController panel) {
        this.owner = panel;
    }

    @Override
    public void onResult(boolean result) {
        owner.introView.updatePurchaseState(result);
        owner.introView.refresh();
        owner.provider.onPurchaseFinished(result);
    }
}
