package com.ralderia.app.frame;

import com.calrilin.tools.dialog.VisitorDialog;
import com.fx.arouterbase.accountmodule.AccountManager;

/**
 * A visitor who confirms the sign-up offer goes to the account page (request 65001).
 */
class VisitorDialogCallback implements VisitorDialog.ClickCallback {
    final AppActivity activity;

    VisitorDialogCallback(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().navigate(activity, 65001, "/accountmodule/accountactivity");
    }
}
