package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.presenter.LoginPresenter;
import com.fx.reader.accountmodule.xiaomi.XiaomiLoginCallback;

/** Xiaomi's sign-in answer, passed on to the account server. */
class AccountXiaomiLoginCallback implements XiaomiLoginCallback {
    final AccountActivity activity;

    AccountXiaomiLoginCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String uid, String session) {
        ((LoginPresenter) activity.presenter).login("xiaomi", uid + ":" + session);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideLoading();
        activity.showToast(msg);
    }
}
