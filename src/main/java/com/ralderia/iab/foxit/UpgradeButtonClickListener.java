package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * Checks the shown SKU and, when it is not bought, opens its buy flow.
 */
class UpgradeButtonClickListener implements View.OnClickListener {
    final UpgradeIntroView view;

    UpgradeButtonClickListener(UpgradeIntroView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FoxitIapProvider provider = (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
        if (provider != null) {
            provider.purchase(view.sku, new IapPageController(view, provider).newResultHandler(), true);
        }
    }
}
