package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * Asks the purchase service again for the shown SKU, which restores a purchase made elsewhere.
 */
class RestoreOldWayClickListener implements View.OnClickListener {
    final UpgradeIntroView view;

    RestoreOldWayClickListener(UpgradeIntroView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FoxitIapProvider provider = (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
        if (provider != null) {
            provider.purchase(view.sku, new IapPageController(view, provider).newResultHandler(), false);
        }
    }
}
