package com.ralderia.iab;

import android.app.Activity;

import com.ralderia.app.AppContext;
import com.ralderia.iab.foxit.FoxitIapProvider;

/**
 * Entry point of the purchase layer for the modules: it hands each request to the purchase module
 * registered as "Foxit_IAP". Without that module nothing is bought and every check answers false.
 */
public class IabManager {

    private static FoxitIapProvider getProvider() {
        return (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
    }

    public static boolean isReady() {
        return getProvider() != null;
    }

    /**
     * Checks the subscription for the SKU; when the account has none, the upgrade flow starts from
     * the activity. The callback hears whether the subscription is in force.
     */
    public static void subscribe(Activity activity, AppSku sku, IapCallback callback) {
        FoxitIapProvider provider = getProvider();
        if (provider == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        provider.subscribe(activity, sku, callback);
    }
}
