/*
 * Turns a successful order query from PayPresenter.checkPurchase into a VIP refresh for the stored
 * user, with a pay result requested; failures are ignored.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.PayRepository;

class UserInfoRefreshCallback implements PayRepository.Callback{
    final PayPresenter presenter;

    UserInfoRefreshCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        // The response value is not read; only success matters.
        presenter.refreshVipInfo(AccountConfig.getInstance().getUserInfo(), true);
    }

    @Override
    public void onFailure(int errCode, String desc) {
    }
}
