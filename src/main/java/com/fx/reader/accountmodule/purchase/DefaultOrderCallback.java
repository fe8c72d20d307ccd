/*
 * Delivers the result of PayPresenter.createDefaultOrder to the view: on success the created order
 * entity goes to onOrderCreated, and on failure the server description is shown. Both branches
 * first check that the presenter still has a view, so a result that arrives after the screen is
 * gone is dropped.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.view.PayView;

class DefaultOrderCallback implements PayRepository.Callback<HuaWeiOrderEntity>{
    final PayPresenter presenter;

    DefaultOrderCallback(PayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(HuaWeiOrderEntity responseEntiry, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            ((PayView) presenter.viewRef.get()).onOrderCreated(responseEntiry);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        // Loading ends on failure too, so the screen does not stay blocked after the message.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).showMessage(desc);
            ((PayView) presenter.viewRef.get()).hideLoading();
        }
    }
}
