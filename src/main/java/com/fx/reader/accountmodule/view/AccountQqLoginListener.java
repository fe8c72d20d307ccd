package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.presenter.LoginPresenter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** QQ's sign-in answer (a JSON object with "access_token"), passed on to the account server. */
class AccountQqLoginListener implements IUiListener {
    final AccountActivity activity;

    AccountQqLoginListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        String token = response instanceof JSONObject ? ((JSONObject) response).optString("access_token") : "";
        if (token.length() == 0) {
            activity.hideLoading();
            activity.showToast("QQ登录失败");
            return;
        }
        ((LoginPresenter) activity.presenter).login("qq", token);
    }

    @Override
    public void onError(UiError error) {
        activity.hideLoading();
        activity.showToast(error.errorMessage);
    }

    @Override
    public void onCancel() {
        activity.hideLoading();
    }
}
