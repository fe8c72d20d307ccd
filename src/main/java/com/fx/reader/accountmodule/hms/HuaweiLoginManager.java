package com.fx.reader.accountmodule.hms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lantelix.commonlibrary.log.Logger;

/**
 * The app stores' purchase service (Huawei, and OPPO through the same calls). No store service is
 * reachable in this build: nothing has been bought, and every payment ends in an error.
 */
public class HuaweiLoginManager {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1001;
    static final String unavailable = "应用商店支付服务不可用";
    private static final HuaweiLoginManager instance = new HuaweiLoginManager();

    public static HuaweiLoginManager getInstance() {
        return instance;
    }

    /** Connects to the store; the listener hears that the service can't be had. */
    public void connect(Activity activity, PurchaseListener listener) {
        listener.onError(ERROR_SERVICE_UNAVAILABLE, unavailable);
    }

    /** Reports every unconsumed purchase of the type through onPurchased: there are none. */
    public void queryPurchases(Context context, int type, PurchaseListener listener) {
        Logger.log("queryPurchases type " + type + ": none");
    }

    public void consumePurchase(Context context, String purchaseData, PurchaseListener listener, boolean isSubscription) {
        listener.onConsumeFail(true);
    }

    public void pay(Activity activity, String orderSum, String orderId, String productName, PurchaseListener listener) {
        listener.onError(ERROR_SERVICE_UNAVAILABLE, unavailable);
    }

    public void payOppo(Activity activity, String orderSum, String orderId, String productDesc, String productName,
                        String callbackUrl, PurchaseListener listener) {
        listener.onError(ERROR_SERVICE_UNAVAILABLE, unavailable);
    }

    /** The store's payment screen answered request 4001 or 4005: no payment went through. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, String orderSum,
                                 String orderId, String productName, PurchaseListener listener) {
        listener.onError(resultCode, unavailable);
    }
}
