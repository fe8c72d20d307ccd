package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.meizu.mstore.sdk.account.ILoginResultListener;

/**
 * The Flyme sign-in before a Meizu store payment: once signed in, the order kept by the page is
 * checked with the pay server.
 */
class MeizuLoginCallback implements ILoginResultListener {
    final VipActivity activity;

    MeizuLoginCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(int code, String openId, String message) {
        if (code == CODE_SUCCESS && activity.huaweiOrder != null) {
            ((PayPresenter) activity.presenter).checkPurchase(activity.huaweiOrder.orderId);
        } else {
            activity.hideLoading();
            activity.showMessage(message == null ? "未登录，无法继续支付" : message);
        }
    }
}
