// Stand-in for the Meizu app store SDK: payment. Nothing can be bought here, so every payment
// answers unpaid.
package com.meizu.mstore.sdk.pay.controller;

import android.app.Activity;

import com.meizu.mstore.sdk.pay.IPayResultListener;
import com.meizu.mstore.sdk.pay.PayInfo;

public class PayController {
    private final String appKey;
    private final Activity activity;

    public PayController(String appKey, Activity activity) {
        this.appKey = appKey;
        this.activity = activity;
    }

    public void pay(String openId, PayInfo payInfo, IPayResultListener listener) {
        if (listener != null) {
            listener.onPayResult(IPayResultListener.CODE_CANCEL, "payment is not available");
        }
    }
}
