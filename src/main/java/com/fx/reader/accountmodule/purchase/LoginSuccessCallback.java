/*
 * Links a successful password login to the VIP lookup: it loads VIP info for the user currently
 * stored in AccountConfig. A failure shows the description and ends loading. Both paths do nothing
 * once the presenter's view is gone.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.ExchangeCodeView;

class LoginSuccessCallback implements PayRepository.Callback<Void>{
    final LoginPresenter presenter;

    LoginSuccessCallback(LoginPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void response, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            // This view check is what lets loadVipInfo call viewRef.get() without checking it
            // again.
            presenter.loadVipInfo(AccountConfig.getInstance().getUserInfo());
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
