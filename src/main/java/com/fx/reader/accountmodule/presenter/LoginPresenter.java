package com.fx.reader.accountmodule.presenter;

import android.app.Activity;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.repository.VipRepositoryImpl;
import com.fx.reader.accountmodule.view.AccountContract;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;

/**
 * Signs in with a third party's authorization and keeps the account the server answers with.
 */
public class LoginPresenter<V extends AccountContract.LoginView> extends BasePresenter<V> {
    VipRepository repository = new VipRepositoryImpl();

    /** WeChat's authorization code, handed to the account page by WeChat. */
    public void handleAuthCode(Activity activity, String authCode) {
        if (authCode == null || authCode.length() == 0) {
            if (isViewAttached()) viewRef.get().hideLoading();
            return;
        }
        login("wx", authCode);
    }

    public void login(String channel, String authCode) {
        if (isViewAttached()) viewRef.get().showLoading();
        repository.login(channel, authCode, new VipRepository.Callback<FxUserInfo>() {
            @Override
            public void onSuccess(FxUserInfo info, int code, String msg) {
                AccountConfig.getInstance().setUserInfo(info);
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errCode, String desc) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showMessage(desc);
                }
            }
        });
    }
}
