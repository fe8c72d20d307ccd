/*
 * Handles the response of PayPresenter.createVivoOrder. It logs the order amount and notify URL,
 * then hides loading and passes the entity to the view's startVivoPay. On failure it logs the code
 * and description and shows the description. View calls are skipped once the presenter has no
 * view.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;
import com.lantelix.commonlibrary.log.Logger;

class VivoOrderCallback implements PayRepository.Callback<VivoOrderEntiry>{
    final PayPresenter presenter;

    VivoOrderCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VivoOrderEntiry entiry, int code, String msg) {
        // Logged before the view check, so it runs even when the screen has closed.
        Logger.log("创建Vivo订单成功" + entiry.orderAmount + ";" + entiry.notifyUrl);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            ((PayView) presenter.viewRef.get()).startVivoPay(entiry);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.log("创建Vivo订单失败" + errCode + ";" + desc);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).showMessage(desc);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }
}
