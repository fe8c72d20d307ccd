package com.ralderia.read.imp;

import android.os.Bundle;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.ralderia.app.AppContext;

/**
 * The visitor confirmed: signed-in users go to the membership page, others to sign-in.
 */
class VisitorDialogListener implements VisitorDialog.ClickCallback {
    final ReadMainFrame owner;

    VisitorDialogListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.visitorDialog.dismiss();
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 65000,
                    "/accountmodule/vipactivity", new Bundle());
        } else {
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 65001,
                    "/accountmodule/accountactivity");
        }
    }
}
