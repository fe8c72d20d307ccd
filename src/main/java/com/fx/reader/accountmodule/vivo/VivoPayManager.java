package com.fx.reader.accountmodule.vivo;

import android.app.Activity;

import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.vivo.unionsdk.open.h;

/**
 * Payment in the vivo store. The store's payment service is not part of this build: the order is
 * reported as not paid.
 */
public class VivoPayManager {

    public static void pay(Activity activity, VivoOrderEntiry order, h callback) {
        callback.onVivoPayResult(order == null ? null : order.orderId, false, "unavailable");
    }
}
