/*
 * Handles confirmation on the visitor dialog that checkOcrAccess shows when a non-member's count
 * has passed the free limit.
 */
package com.ralderia.app.plat;

import android.os.Bundle;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.base.AppKeys;

class VisitorDialogListener implements VisitorDialog.ClickCallback {
    final FxFragmentActivityV4 activity;

    VisitorDialogListener(FxFragmentActivityV4 mainFrameActivity) {
        this.activity = mainFrameActivity;
    }

    @Override
    public void onConfirm() {
        // Relies on visitorDialog having been stored by showVisitorDialog before the dialog was
        // shown.
        activity.visitorDialog.dismiss();
        // Logged-in users go to the membership page with request 65000, and others to the account
        // page with 65001. Both results return to FxFragmentActivityV4.onActivityResult, which
        // restarts recognition if membership is now active.
        if (AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.titleKey, "开通会员");
            bundle.putString(AppKeys.urlKey,
                    "http://pay.example/ReaderAndroid/index.html?md=jtbjocr");
            AccountManager.getInstance().navigate(activity, 65000, "/accountmodule/vipactivity", bundle);
        } else {
            AccountManager.getInstance().navigate(activity, 65001, "/accountmodule/accountactivity");
        }
    }
}
