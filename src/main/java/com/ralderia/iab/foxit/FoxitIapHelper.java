/*
 * Gives one shared entry point for purchase checks and purchase starts, both handed to the
 * provider module registered under "Foxit_IAP"; each purchase result comes back through an
 * IapCallbackForwarder to that same provider.
 */
package com.ralderia.iab.foxit;

import com.ralderia.app.AppContext;
import com.ralderia.iab.AppSku;

public class FoxitIapHelper {
    private static FoxitIapHelper instance;
    FoxitIapProvider iapProvider = (FoxitIapProvider) AppContext.getInstance().getModuleByName("Foxit_IAP");

    private FoxitIapHelper() {
    }

    public boolean isPurchased(AppSku sku) {
        return this.iapProvider.isPurchased(sku);
    }

    public void startPurchase(AppSku sku, boolean interactive) {
        this.iapProvider.purchase(sku, new IapCallbackForwarder(this), interactive);
    }

    /**
     * Builds the single instance on the first call and returns that same object afterwards.
     */
    public static FoxitIapHelper getInstance() {
        if (instance == null) {
            instance = new FoxitIapHelper();
        }
        return instance;
    }
}
