package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.iab.AppSku;

/**
 * Switches the upgrade screen to the business offer.
 */
class PhantomIconClickListener implements View.OnClickListener {
    final UpgradeIntroView view;

    PhantomIconClickListener(UpgradeIntroView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.skuIndex = 1;
        view.sku = AppSku.FOXIT_SUBSCRIBE_PHANTOM;
        view.refreshUi();
    }
}
