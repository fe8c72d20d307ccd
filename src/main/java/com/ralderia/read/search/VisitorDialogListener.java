package com.ralderia.read.search;

import android.os.Bundle;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;
import com.calrilin.convert.ConvertUrlProvider;
import com.fx.reader.accountmodule.camera.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;

/**
 * The dialog is dismissed first. A logged-in user goes to the VIP page with the same bundle as
 * checkVipAndSearch; otherwise the account page opens.
 */
class VisitorDialogListener implements VisitorDialog.OnActionListener {
    final SearchPanel2 owner;

    VisitorDialogListener(SearchPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginOrVipClick() {
        owner.visitorDialog.dismiss();
        if(AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.KEY_TITLE, "开通会员");
            bundle.putString(BundleKeys.KEY_PARAM, ConvertUrlProvider.convert("ydwddbss"));
            AccountManager.getInstance().openPage(AppContext.getInstance().getMainActivity(), 62006,
                    "/accountmodule/vipactivity", bundle);
        } else {
            AccountManager.getInstance().openPage(AppContext.getInstance().getMainActivity(), 61006,
                    "/accountmodule/accountactivity");
        }
    }
}
