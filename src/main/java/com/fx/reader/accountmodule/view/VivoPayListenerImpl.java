package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.vivo.unionsdk.open.h;

/** The vivo store's payment result for the membership page. */
class VivoPayListenerImpl implements h {
    final VipActivity activity;

    VivoPayListenerImpl(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVivoPayResult(String transNo, boolean isSuccess, String errorCode) {
        activity.hideLoading();
        if (isSuccess) {
            ((PayPresenter) activity.presenter).checkPurchase(transNo);
        } else {
            activity.showMessage("支付未完成");
        }
    }
}
