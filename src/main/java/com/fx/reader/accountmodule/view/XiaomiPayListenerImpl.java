package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.xiaomi.XiaomiPayListener;

/** The Xiaomi store's payment result for the membership page. */
class XiaomiPayListenerImpl implements XiaomiPayListener {
    final VipActivity activity;

    XiaomiPayListenerImpl(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess(String orderId) {
        ((com.fx.reader.accountmodule.purchase.PayPresenter) activity.presenter).checkPurchase(orderId);
    }

    @Override
    public void onPayFailed(int code, String msg) {
        activity.hideLoading();
        activity.showMessage(msg);
    }
}
