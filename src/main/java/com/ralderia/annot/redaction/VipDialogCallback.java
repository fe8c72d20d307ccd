/*
 * Handles the confirm button of the module's visitor dialog. The dialog is dismissed first. A
 * logged-in user is then sent to the vipactivity route with a title and a URL from
 * ConvertUrlProvider, and anyone else to the accountactivity route.
 */
package com.ralderia.annot.redaction;

import android.os.Bundle;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;

class VipDialogCallback implements VisitorDialog.ClickCallback {

    final RedactionModule module;

    VipDialogCallback(RedactionModule module) {
        this.module = module;
    }

    @Override
    public void onConfirm() {
        module.visitorDialog.dismiss();
        if (AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.TITLE, "开通会员");
            bundle.putString(BundleKeys.URL, ConvertUrlProvider.getUrl("ydwddbgdlb"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62007, "/accountmodule/vipactivity", bundle);
        } else {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61007, "/accountmodule/accountactivity");
        }

    }
}
