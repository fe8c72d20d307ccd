package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.iab.AppSku;
import com.ralderia.iab.UpgradeListener;

/**
 * The account page of the upgrade dialog: the offer of the SKU with its features and prices. Its
 * callback hears which offer the user looks at.
 */
class AccountManager {
    interface Callback {
        void onSkuIndexChanged(int skuIndex);
    }

    private final UpgradeIntroView introView;
    private Callback callback;

    AccountManager(AppSku sku) {
        introView = new UpgradeIntroView(sku);
        introView.setListener(new UpgradeListener() {
            @Override
            public void onSkuIndexChanged(int skuIndex) {
                if (callback != null) {
                    callback.onSkuIndexChanged(skuIndex);
                }
            }
        });
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    View getView() {
        return introView.getView();
    }

    /** 1 while the business offer is shown, 0 for the mobile offer. */
    int getLicenseType() {
        return introView.getSkuIndex();
    }
}
