package com.ralderia.iab.foxit;

/**
 * Like AccountCallback, and also tells the dialog's upgrade listener which offer is shown.
 */
class AccountStateCallback extends AccountCallback {

    AccountStateCallback(IAB_FoxitAccountUpgradeDialog dialog) {
        super(dialog);
    }

    @Override
    public void onSkuIndexChanged(int skuIndex) {
        super.onSkuIndexChanged(skuIndex);
        if (dialog.upgradeListener != null) {
            dialog.upgradeListener.onSkuIndexChanged(skuIndex);
        }
    }
}
