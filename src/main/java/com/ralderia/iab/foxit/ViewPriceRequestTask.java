package com.ralderia.iab.foxit;

import com.ralderia.app.AppContext;

/**
 * Fetches the price list for a shown upgrade screen and redraws its prices afterwards.
 */
class ViewPriceRequestTask implements Runnable {
    final UpgradeIntroView view;

    ViewPriceRequestTask(UpgradeIntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final boolean success = PriceRequestTask.fetchPrices();
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.refreshPrices();
                if (view.priceListener != null) {
                    view.priceListener.onPriceUpdated(success);
                }
            }
        });
    }
}
