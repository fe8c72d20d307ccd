package com.fx.reader.accountmodule.xiaomi;

import android.app.Activity;

/**
 * Payment in the Xiaomi store. The store's payment service is not part of this build: nothing is
 * bought and every payment fails.
 */
public class XiaomiLoginManager {
    public static final int ERROR_UNAVAILABLE = -1001;
    private static final XiaomiLoginManager instance = new XiaomiLoginManager();

    public static XiaomiLoginManager getInstance() {
        return instance;
    }

    public void pay(Activity activity, String productId, String orderId, XiaomiPayListener listener) {
        listener.onPayFailed(ERROR_UNAVAILABLE, "小米支付服务不可用");
    }
}
