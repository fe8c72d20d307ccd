/*
 * Handles the OK button of the expired-trial dialog: it dismisses the dialog, then starts the buy
 * flow on the main activity for the same SKU, handing over the verification task's still-pending
 * callback.
 */
package com.ralderia.iab.foxit;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

class UpgradeClickListener implements View.OnClickListener {
    final PurchaseVerifyTask parent;
    final PermissionDialog dialog;

    UpgradeClickListener(PurchaseVerifyTask parent,PermissionDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FoxitIapProvider.startBuyFlow(parent.manager, AppContext.getInstance().getMainActivity(), parent.sku, parent.callback);
    }
}
