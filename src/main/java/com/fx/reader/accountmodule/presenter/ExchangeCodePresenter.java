package com.fx.reader.accountmodule.presenter;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.repository.PayRepositoryImpl;
import com.fx.reader.accountmodule.view.ExchangeCodeView;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;

/**
 * Sends an exchange code for the signed-in user; the screen hears whether it turned into
 * membership.
 */
public class ExchangeCodePresenter<T extends ExchangeCodeView> extends BasePresenter<T> {
    PayRepository payRepository = new PayRepositoryImpl();

    public void exchange(String code) {
        if (!isViewAttached()) return;
        FxUserInfo user = AccountConfig.getInstance().getUserInfo();
        if (user == null || user.userInfoEntity == null) {
            viewRef.get().showMessage("请先登录");
            return;
        }
        viewRef.get().showLoading();
        payRepository.exchangeCode(code, user.userInfoEntity.userId, new PayRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result, int code, String msg) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().onExchangeSuccess();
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
