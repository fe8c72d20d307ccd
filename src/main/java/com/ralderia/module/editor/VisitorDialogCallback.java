/*
 * Confirm handler for the visitor dialog; it always dismisses the dialog first. Type 0 opens
 * multimedia for a logged-in user and otherwise opens the account page with code 61003. Any other
 * type sends a logged-in user to the VIP page with code 62010, and a user who is not logged in to
 * the account page with code 61010.
 */
package com.ralderia.module.editor;

import android.os.Bundle;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constants.CommonInfo;

class VisitorDialogCallback implements VisitorDialog.ClickCallback {
    final EditModule editor;
    /**
     * Chooses the branch in onConfirm: 0 for the multimedia path, anything else for the VIP path.
     */
    final int                  type;

    VisitorDialogCallback(EditModule module, int value) {
        editor = module;
        type = value;
    }

    @Override
    public void onConfirm() {
        editor.visitorDialog.dismiss();
        if (type == 0) {
            if (AccountManager.getInstance().isLoggedIn()) {
                editor.openMultimedia();
            } else {
                AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61003, "/accountmodule/accountactivity");
            }
        } else {
            if (AccountManager.getInstance().isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString(CommonInfo.KEY_URL, "开通会员");
                bundle.putString(CommonInfo.KEY_SHARED_DYNAMIC_TYPE, ConvertUrlProvider.getUrl("ydwdtbscgj"));
                AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62010, "/accountmodule/vipactivity", bundle);
            } else {
                if (type == 0) {
                    AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61003, "/accountmodule/accountactivity");
                } else {
                    AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 61010, "/accountmodule/accountactivity");
                }
            }

        }
    }
}
