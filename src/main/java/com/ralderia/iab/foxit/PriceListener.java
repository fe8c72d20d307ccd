package com.ralderia.iab.foxit;

/**
 * Told when the upgrade screen has shown a fresh price list.
 */
public interface PriceListener {
    void onPriceUpdated(boolean success);
}
