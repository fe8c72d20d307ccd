/*
 * Handles confirm on the visitor dialog: the dialog is dismissed, then a signed-in user is sent to
 * the membership page with the value 62006 and a title and URL bundle, while anyone else goes to
 * the account page with 61006.
 */
package com.ralderia.read.search;

import android.os.Bundle;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;
import com.calrilin.config.ConvertUrlProvider;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;

class VisitorDialogListener implements VisitorDialog.ClickCallback {
    final SearchViewPanel owner;

    VisitorDialogListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // visitorDialog is set before this listener is installed, so it is not null here.
        owner.visitorDialog.dismiss();
        if(AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.KEY_TITLE, "开通会员");
            bundle.putString(BundleKeys.KEY_PARAM, ConvertUrlProvider.getUrl("ydwddbss"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62006,
                    "/accountmodule/vipactivity", bundle);
        } else {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61006,
                    "/accountmodule/accountactivity");
        }
    }
}
