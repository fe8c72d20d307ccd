package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.iab.AppSku;

/**
 * Switches the upgrade screen to the mobile offer.
 */
class MobileIconClickListener implements View.OnClickListener {
    final UpgradeIntroView view;

    MobileIconClickListener(UpgradeIntroView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.skuIndex = 0;
        view.sku = AppSku.FOXIT_SUBSCRIBE_MOBILE;
        view.refreshUi();
    }
}
