package com.fx.reader.accountmodule.hms;

import com.huawei.hms.support.api.iap.BuyResultInfo;

/**
 * Results of the app store's purchase service.
 */
public interface PurchaseListener {
    /** An unconsumed purchase: the store's signed purchase data and its signature. */
    void onPurchased(String signedPurchase, String signstr);

    void onError(int errCode, String errMsg);

    void onConsumeSuccess(boolean isConsumeSuccess);

    void onConsumeFail(boolean isConsumeFailed);

    void onBuyResult(BuyResultInfo buyResultInfo);
}
