package com.ralderia.iab.foxit;

/**
 * Follows the offer shown on the account page with the dialog's title bar.
 */
class AccountCallback implements AccountManager.Callback {
    final IAB_FoxitAccountUpgradeDialog dialog;

    AccountCallback(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSkuIndexChanged(int skuIndex) {
        dialog.showOffer(skuIndex);
    }
}
