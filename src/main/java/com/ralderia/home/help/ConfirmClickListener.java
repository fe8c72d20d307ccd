/*
 * Handles the confirm button of a permission dialog by first closing the dialog. When no
 * activation code is stored, it logs the account out and clears the activation flag. Otherwise it
 * shows progress and asks the owner's activation manager to deactivate the stored code, passing an
 * ActivationResultHandler built on this listener to receive the result.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.dialog.PermissionDialog;

class ConfirmClickListener implements View.OnClickListener {

    final HelpModule owner;
    final PermissionDialog dialog;

    ConfirmClickListener(HelpModule owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        String activatedCode = AppContext.getInstance().getPreferences().getString("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", "");
        // With no stored code there is nothing to pass to deactivate, so the progress indicator is
        // not shown on this path.
        if (StringUtil2.isEmpty(activatedCode)) {
            AppFoxitAccount.getInstance().logout2();
            AppContext.getInstance().getPreferences().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
            return;
        }
        this.owner.showProgress();
        this.owner.activationManager.deactivate(AppContext.getInstance().getPreferences().getString("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", ""),
                new ActivationResultHandler(this));
    }

}
