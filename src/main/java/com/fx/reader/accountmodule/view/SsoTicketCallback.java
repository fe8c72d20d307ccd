package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.lantelix.commonlibrary.net.http.ResponseCallback;

/**
 * The single-sign-on server's ticket for the stored credentials; the membership page is then
 * opened with a token for it. Without a ticket the signed-in user's own ticket is used.
 */
class SsoTicketCallback extends ResponseCallback<String> {
    final VipActivity activity;
    final boolean showError;

    SsoTicketCallback(VipActivity activity, boolean showError) {
        super(200, "tgt");
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onSuccess(String tgt, int code, String msg) {
        ((PayPresenter) activity.presenter).fetchVipToken(tgt);
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (showError) {
            activity.showMessage(desc);
        }
        ((PayPresenter) activity.presenter).fetchVipToken(AccountConfig.getInstance().getUserInfo().tgt);
    }
}
