/*
 * Runs after a consume attempt. Whether the consume succeeded or failed, it refreshes VIP info for
 * the logged-in user through the AccountService held by its ConsumeCallback, reusing that
 * callback's result callback. The other PurchaseListener events have empty bodies, because
 * ConsumeCallback creates this listener only for consumePurchase.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.hms.PurchaseListener;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.lantelix.commonlibrary.log.Logger;

class ConsumeListener implements PurchaseListener{
    final ConsumeCallback consumeCallback;

    ConsumeListener(ConsumeCallback callback){
        this.consumeCallback = callback;
    }

    @Override
    public void onConsumeSuccess(boolean isConsumeSuccess) {
        Logger.log("============AccountModuleApionConsumeSucceed===isPurchases===" + isConsumeSuccess);
        // When no user is logged in, nothing is refreshed and the caller's callback is not called.
        if(AccountConfig.getInstance().isLoggedIn()){
            consumeCallback.service.fetchVipInfo(AccountConfig.getInstance().getUserInfo(), consumeCallback.callback);
        }
    }

    @Override
    public void onConsumeFail(boolean isConsumeFailed) {
        Logger.log("============AccountModuleApionConsumeFail===isPurchases===" + isConsumeFailed);
        // Same refresh as on success, so a failed consume after a successful server recharge still
        // updates the VIP state.
        if(AccountConfig.getInstance().isLoggedIn()){
            consumeCallback.service.fetchVipInfo(AccountConfig.getInstance().getUserInfo(), consumeCallback.callback);

        }
    }

    @Override
    public void onPurchased(String signedPurchase, String signstr) {

    }

    @Override
    public void onBuyResult(BuyResultInfo buyResultInfo) {

    }

    @Override
    public void onError(int errCode, String errMsg) {

    }
}
