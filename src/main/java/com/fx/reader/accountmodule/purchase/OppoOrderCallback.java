/*
 * Handles the response of PayPresenter.createOppoOrder. It logs the order sum and callback URL,
 * then hides loading and passes the entity to the view's startOppoPay. On failure it logs the code
 * and description and shows the description. View calls are skipped once the presenter has no
 * view.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;
import com.lantelix.commonlibrary.log.Logger;

class OppoOrderCallback implements PayRepository.Callback<HuaWeiOrderEntity>{
    final PayPresenter presenter;

    OppoOrderCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(HuaWeiOrderEntity entiry, int code, String msg) {
        // Logged before the view check, so it runs even when the screen has closed.
        Logger.log("创建oppo订单成功" + entiry.orderSum + ";" + entiry.callbackUrl);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            ((PayView) presenter.viewRef.get()).startOppoPay(entiry);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.log("创建oppo订单失败" + errCode + ";" + desc);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).showMessage(desc);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }
}
