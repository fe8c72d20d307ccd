package com.ralderia.iab;

/**
 * Told which offer the upgrade screen shows: 0 the mobile offer, 1 the business offer.
 */
public interface UpgradeListener {
    void onSkuIndexChanged(int skuIndex);
}
