/*
 * Reports the result of PayPresenter.recharge to the view; isCheck marks a background check that
 * stays quiet. Nothing happens once the presenter has no view.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;

class RechargeCallback implements PayRepository.Callback<Void>{
    final PayPresenter presenter;
    final boolean isCheck;
    final String accountName;

    RechargeCallback(PayPresenter presenter, boolean isCheck, String accountName){
        this.presenter = presenter;
        this.isCheck = isCheck;
        this.accountName = accountName;
    }

    @Override
    public void onSuccess(Void aVoid, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            // The success text appears only for a recharge the user started; onRecharged still
            // receives accountName and isCheck, and loading is not hidden here.
            if(!isCheck){
                ((PayView) presenter.viewRef.get()).showMessage("充值成功");
            }
            ((PayView) presenter.viewRef.get()).onRecharged(accountName, isCheck);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            // A failed check stays silent; a failed user recharge tells the user to log in again
            // or contact support if they have already paid.
            if(!isCheck){
                ((PayView) presenter.viewRef.get()).showMessage("充值失败，若已付款，请重新登录或联系客服");
            }
        }
    }
}
