/*
 * Generic result handler for actions that return no value, usable with any BasePresenter. Success
 * hides loading and, if the view also implements ResultView, calls onActionSuccess. Failure hides
 * loading and shows the description. The view is cast to BaseView, so any attached view must
 * implement it.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.repository.ActionResult;
import com.fx.reader.accountmodule.view.contract.ResultView;
import com.lantelix.commonlibrary.base.view.BaseView;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;

class VoidCallback implements ActionResult.Callback<Void> {
    final BasePresenter owner;

    VoidCallback(BasePresenter owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void resultValue, int code, String desc) {
        if (owner.viewRef != null && owner.viewRef.get() != null) {
            ((BaseView) owner.viewRef.get()).hideLoading();
            // Views that are not a ResultView only get loading hidden.
            if(owner.viewRef.get() instanceof ResultView){
                ((ResultView)owner.viewRef.get()).onActionSuccess();
            }
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (owner.viewRef != null && owner.viewRef.get() != null) {
            ((BaseView) owner.viewRef.get()).hideLoading();
            ((BaseView) owner.viewRef.get()).showMessage(desc);
        }
    }
}
