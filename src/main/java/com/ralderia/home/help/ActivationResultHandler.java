package com.ralderia.home.help;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

/**
 * Outcome of giving an activation back. When the server took it back the stored licence is
 * dropped and the help page shows the activate button again.
 */
class ActivationResultHandler implements RmsLicenseManager.ActivationCallback {
    final ConfirmClickListener parent;

    ActivationResultHandler(ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onActivationResult(final boolean success, String message, String licenseKey) {
        AppContext.getInstance().getThreadManager().post(new Runnable() {
            @Override
            public void run() {
                parent.owner.hideProgress();
                if (!success) {
                    AppContext.getInstance().getToastManager().show(R.string.store_activation_title_failed);
                    return;
                }
                AppContext.getInstance().getSettings().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
                AppContext.getInstance().getSettings().putString("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", "");
                AppContext.getInstance().getSettings().putString("ActivationModule", "FOXIT_STORE_LICENSE_FILE", "");
                AppFoxitAccount.getInstance().logout2();
                parent.owner.refreshActivationState();
            }
        });
    }
}
