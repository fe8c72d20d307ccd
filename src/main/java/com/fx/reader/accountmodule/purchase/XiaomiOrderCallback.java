/*
 * Receives the order created by PayPresenter.createXiaomiOrder and passes it to the view's
 * startXiaomiPay after hiding loading. A failure is logged with its code and description and shown
 * to the user, while success is not logged. Both paths do nothing once the presenter has no view.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.entity.XiaoMiOrderEntiry;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;
import com.lantelix.commonlibrary.log.Logger;

class XiaomiOrderCallback implements PayRepository.Callback<XiaoMiOrderEntiry>{
    final PayPresenter presenter;

    XiaomiOrderCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(XiaoMiOrderEntiry responseEntiry, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            ((PayView) presenter.viewRef.get()).startXiaomiPay(responseEntiry);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.log("创建小米订单失败" + errCode + ";" + desc);
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).showMessage(desc);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }
}
