package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Closes the old-way alert and asks the purchase service again for the dialog's SKU; a purchase
 * it confirms closes the upgrade dialog.
 */
class OldWayAlertClickListener implements View.OnClickListener {
    final IAB_FoxitAccountUpgradeDialog dialog;
    final PermissionDialog alert;

    OldWayAlertClickListener(IAB_FoxitAccountUpgradeDialog dialog, PermissionDialog alert) {
        this.dialog = dialog;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dismiss();
        FoxitIapProvider provider = (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
        if (provider == null) {
            return;
        }
        provider.purchase(dialog.sku, new IapCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    dialog.dismiss();
                }
            }
        }, false);
    }
}
