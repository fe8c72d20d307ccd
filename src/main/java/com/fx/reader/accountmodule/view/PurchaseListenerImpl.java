package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.hms.PurchaseListener;
import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.huawei.hms.support.api.iap.BuyResultInfo;

/**
 * The store's purchase results for the membership page: a purchase is credited to the account,
 * then consumed, then the membership is read again.
 */
class PurchaseListenerImpl implements PurchaseListener {
    final VipActivity activity;

    PurchaseListenerImpl(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchased(String signedPurchase, String signstr) {
        ((PayPresenter) activity.presenter).recharge(signedPurchase, signstr, false);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        activity.hideLoading();
        activity.showMessage(errMsg);
    }

    @Override
    public void onConsumeSuccess(boolean isConsumeSuccess) {
        ((PayPresenter) activity.presenter).refreshVipInfo(AccountConfig.getInstance().getUserInfo(), true);
    }

    @Override
    public void onConsumeFail(boolean isConsumeFailed) {
        activity.hideLoading();
        activity.showMessage("订单处理失败，若已付款，请重新登录或联系客服");
    }

    @Override
    public void onBuyResult(BuyResultInfo buyResultInfo) {
        if (buyResultInfo.getReturnCode() == 0) {
            ((PayPresenter) activity.presenter).refreshVipInfo(AccountConfig.getInstance().getUserInfo(), true);
        } else {
            activity.hideLoading();
            activity.showMessage("支付未完成");
        }
    }
}
