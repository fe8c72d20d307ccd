/*
 * First step of the LoginPresenter.checkLogin chain: it receives the string the VIP repository
 * returned for the stored tgt. If the length check passes, it calls loginWithPassword with that
 * string and the account value. The presenter passes its localUrl argument as account, and it
 * arrives at loginWithPassword as the username.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.view.ExchangeCodeView;
import com.lantelix.commonlibrary.utils.StringUtils;

class LoginCallback implements VipRepository.Callback<String>{
    final LoginPresenter presenter;
    final String account;

    LoginCallback(LoginPresenter presenter,String account){
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            // Only a result of 41 to 49 characters continues the login; for example a 45-character
            // value proceeds, while an empty or 40-character one shows the login error and hides
            // loading.
            if (!StringUtils.isEmpty(result) && result.length() > 40 && result.length() < 50) {
                presenter.loginWithPassword(result, account);
            } else {
                ((ExchangeCodeView) presenter.viewRef.get()).showMessage("登陆失败，用户名或者密码错误");
                ((ExchangeCodeView) presenter.viewRef.get()).hideLoading();
            }
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((ExchangeCodeView) presenter.viewRef.get()).showMessage(desc);
            ((ExchangeCodeView) presenter.viewRef.get()).hideLoading();
        }
    }
}
