package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.channel.ChannelLoginCallback;
import com.fx.reader.accountmodule.presenter.LoginPresenter;

/** The store account's sign-in answer, passed on to the account server. */
class AccountHuaweiLoginCallback implements ChannelLoginCallback {
    final AccountActivity activity;

    AccountHuaweiLoginCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String authCode) {
        ((LoginPresenter) activity.presenter).login("huawei", authCode);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideLoading();
        activity.showToast(msg);
    }
}
