package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.presenter.LoginPresenter;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/** Weibo's authorization, passed on to the account server. */
class AccountWeiboAuthListener implements WbAuthListener {
    final AccountActivity activity;

    AccountWeiboAuthListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        if (token != null && token.isSessionValid()) {
            ((LoginPresenter) activity.presenter).login("weibo", token.getToken());
        }
    }

    @Override
    public void cancel() {
        activity.showToast("已取消登录");
    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
        activity.showToast(errorMessage.getErrorMessage());
    }
}
