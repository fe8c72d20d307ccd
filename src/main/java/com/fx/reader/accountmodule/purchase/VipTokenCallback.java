/*
 * Passes the VIP token from PayPresenter.fetchVipToken to the view's onTokenReceived, or shows the
 * failure description. Loading is hidden in both cases, and nothing happens once the view is gone.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;

class VipTokenCallback implements PayRepository.Callback<VipTokenEntity>{
    final PayPresenter presenter;

    VipTokenCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VipTokenEntity dataEntity, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).onTokenReceived(dataEntity);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).showMessage(desc);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }
}
