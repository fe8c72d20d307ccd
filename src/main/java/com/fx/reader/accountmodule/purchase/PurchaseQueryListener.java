/*
 * Receives purchases reported by HuaweiLoginManager.queryPurchases and sends each signed purchase
 * and its signature to AccountService.verifyPurchase. It keeps the context and the caller's
 * callback for the rest of the chain. Only onPurchased has a body, so the caller's callback is not
 * called for error, consume or buy-result events.
 */
package com.fx.reader.accountmodule.purchase;

import android.content.Context;

import com.fx.reader.accountmodule.AccountCallback;
import com.fx.reader.accountmodule.hms.PurchaseListener;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.lantelix.commonlibrary.log.Logger;

class PurchaseQueryListener implements PurchaseListener {
    final AccountService service;
    final Context context;
    final AccountCallback.Callback callback;

    PurchaseQueryListener(AccountService service, Context context, AccountCallback.Callback callback){
        this.service = service;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPurchased(String signedPurchase, String signstr) {
        Logger.log("============AccountModuleApionPurchases");
        // Each onPurchased call starts its own verify, consume and VIP-refresh chain, all
        // reporting to the same callback.
        service.verifyPurchase(context, signedPurchase, signstr, callback);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onConsumeSuccess(boolean isPurchase) {

    }

    @Override
    public void onConsumeFail(boolean isEnd) {

    }

    @Override
    public void onBuyResult(BuyResultInfo result) {

    }
}
