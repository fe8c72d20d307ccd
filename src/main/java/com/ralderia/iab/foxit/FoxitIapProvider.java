package com.ralderia.iab.foxit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IapCallback;

/**
 * The purchase module. A SKU counts as bought only when the purchase service says so
 * (PurchaseVerifyTask) or a purchase it confirmed is still inside its grace period; trial and due
 * dates are the ones the service stored for the account. Buying itself happens on the store page.
 */
public class FoxitIapProvider implements AppModule {
    public static final String MODULE_NAME = "Foxit_IAP";
    static final String SECTION = "Foxit_IAP";

    /** Waits for the result of a buy flow started from the upgrade screen. */
    private IapCallback pendingCallback;

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    String getSkuKey(AppSku sku) {
        return sku.getProductId();
    }

    public boolean isPurchased(AppSku sku) {
        return AppContext.getInstance().getSettings().isPurchased(getSkuKey(sku));
    }

    /**
     * Asks the purchase service for the SKU in the background. With interactive set, a SKU that is
     * not bought opens the buy flow, whose answer goes to the callback.
     */
    public void purchase(final AppSku sku, final IapCallback callback, boolean interactive) {
        IapCallback verifyCallback = callback;
        if (interactive) {
            verifyCallback = new IapCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        notifyResult(FoxitIapProvider.this, true, callback);
                    } else {
                        startBuyFlow(FoxitIapProvider.this, AppContext.getInstance().getMainActivity(), sku, callback);
                    }
                }
            };
        }
        AppContext.getInstance().getThreadManager().execute(new PurchaseVerifyTask(this, sku, verifyCallback));
    }

    public void subscribe(Activity activity, AppSku sku, IapCallback callback) {
        purchase(sku, callback, activity != null);
    }

    /** Answers the buy flow that is waiting, once a purchase check has finished. */
    void onPurchaseFinished(boolean result) {
        IapCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            notifyResult(this, result, callback);
        }
    }

    static void notifyResult(FoxitIapProvider provider, final boolean result, final IapCallback callback) {
        if (callback == null) {
            return;
        }
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * Opens the store page of the SKU (the "store_url" setting). The callback waits for the next
     * purchase check; without a store page, or without an activity, it hears false at once.
     */
    static void startBuyFlow(FoxitIapProvider provider, Activity activity, AppSku sku, IapCallback callback) {
        String url = AppContext.getInstance().getPreferences().getString(SECTION, "store_url", "");
        if (activity == null || url.length() == 0) {
            notifyResult(provider, false, callback);
            return;
        }
        provider.pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?sku=" + Uri.encode(provider.getSkuKey(sku))));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            provider.onPurchaseFinished(false);
        }
    }

    private static String userKey(String prefix, String userId, String productCode) {
        return prefix + "_" + userId + "_" + productCode;
    }

    /** End of the account's trial in milliseconds, 0 when it has none. */
    Long getTrialTime(String userId, String productCode) {
        return AppContext.getInstance().getPreferences().getLong(SECTION, userKey("trial", userId, productCode), 0L);
    }

    /** End of the account's subscription in milliseconds, 0 when none is recorded. */
    public Long getDueDate(String loginName, String productCode) {
        return AppContext.getInstance().getPreferences().getLong(SECTION, userKey("due", loginName, productCode), 0L);
    }

    boolean isTrialNoticeShown(String userId, String productCode) {
        return AppContext.getInstance().getPreferences().getBoolean(SECTION, userKey("trial_notice", userId, productCode), false);
    }

    void setTrialNoticeShown(String userId, String productCode) {
        AppContext.getInstance().getPreferences().putBoolean(SECTION, userKey("trial_notice", userId, productCode), true);
    }
}
