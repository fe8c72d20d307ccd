package com.fx.reader.accountmodule.purchase;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.view.ExchangeCodeView;
import com.fx.reader.accountmodule.view.contract.ResultView;

/**
 * After a password sign-in: stores the user's membership and tells the screen.
 */
class VipInfoLoadCallback implements VipRepository.Callback<VipInfoEntity> {
    final LoginPresenter presenter;
    final FxUserInfo userInfo;

    VipInfoLoadCallback(LoginPresenter presenter, FxUserInfo userInfo) {
        this.presenter = presenter;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(VipInfoEntity vipInfoEntity, int code, String msg) {
        userInfo.vipInfoEntity = vipInfoEntity;
        userInfo.isVip = vipInfoEntity != null;
        AccountConfig.getInstance().setUserInfo(userInfo);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((ExchangeCodeView) presenter.viewRef.get()).hideLoading();
            if (presenter.viewRef.get() instanceof ResultView) {
                ((ResultView) presenter.viewRef.get()).onActionSuccess();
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
