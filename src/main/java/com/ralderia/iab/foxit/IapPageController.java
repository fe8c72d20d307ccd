package com.ralderia.iab.foxit;

import com.ralderia.iab.IapCallback;

/**
 * Ties the upgrade screen to the purchase module while a buy flow started from it runs.
 */
class IapPageController {
    final UpgradeIntroView introView;
    final FoxitIapProvider provider;

    IapPageController(UpgradeIntroView introView, FoxitIapProvider provider) {
        this.introView = introView;
        this.provider = provider;
    }

    IapCallback newResultHandler() {
        return new IapResultHandler(this);
    }
}
