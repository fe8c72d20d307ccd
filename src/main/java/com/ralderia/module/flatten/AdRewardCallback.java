/*
 * When the ad grants its reward, this reads the target path and undo-clear option from the save-as
 * dialog and starts a subscription check. A failed ad does nothing.
 */
package com.ralderia.module.flatten;

import com.calrilin.RewardCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AdRewardCallback implements RewardCallback {
    final AdDialogCallback owner;

    AdRewardCallback(AdDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReward() {
        // These values are read when the reward arrives, after AdDialogCallback has already
        // dismissed the dialog.
        String filePath = owner.dialog.getFilePath();
        int mode = owner.dialog.getUndoClearOption();
        AppFoxitAccount.getInstance().subscribe(new PurchaseResultCallback(this, filePath, mode));
    }

    @Override
    public void onFail() {

    }
}
