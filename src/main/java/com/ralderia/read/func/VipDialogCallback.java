/*
 * Handles confirm on the visitor dialog. It closes the dialog, then sends a logged-in user to the
 * membership page with a title and a URL from ConvertUrlProvider, and anyone else to the account
 * page.
 */
package com.ralderia.read.func;

import android.os.Bundle;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;

class VipDialogCallback implements VisitorDialog.ClickCallback {
    final ThumbnailController owner;

    VipDialogCallback(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.visitorDialog.dismiss();
        // Each route passes the main activity along with its own request code.
        if (AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            // The title text asks the user to open a membership.
            bundle.putString(BundleKeys.TITLE, "开通会员");
            bundle.putString(BundleKeys.URL, ConvertUrlProvider.getUrl("azwddb"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62005, "/accountmodule/vipactivity", bundle);
        } else {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61005, "/accountmodule/accountactivity");
        }
    }
}
