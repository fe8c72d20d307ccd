package com.ralderia.home.local;

import android.os.Bundle;

import com.calrilin.config.ConvertUrlProvider;
import com.calrilin.tools.dialog.VisitorDialog;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.constants.CommonKeys;
import com.ralderia.app.AppContext;

/**
 * The members-only dialog's button: a signed-in user goes to the membership page (request 62004,
 * as openCreatePdf; LifecycleListener reloads the list on return), others to the sign-in page.
 */
class VisitorDialogListener implements VisitorDialog.ClickCallback {
    final LocalHomePage owner;

    VisitorDialogListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.visitorDialog.dismiss();
        if (AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(CommonKeys.KEY_TITLE, "开通会员");
            bundle.putString(CommonKeys.KEY_URL, ConvertUrlProvider.getUrl("adnavnew"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62004,
                    AccountManager.PATH_VIP, bundle);
        } else {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 0,
                    AccountManager.PATH_ACCOUNT);
        }
    }
}
