/*
 * Receives the result of the subscription check started from the upgrade button by a signed-in
 * user, and posts an UpgradeStatusUpdate with it to the thread manager.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class UpgradeCallback implements IapCallback {
    final AccountUpgradeClickListener parent;

    UpgradeCallback(AccountUpgradeClickListener parent) {
        this.parent = parent;
    }

    @Override // com.ralderia.iab.IapCallback
    public void onResult(boolean result) {
        UpgradeStatusUpdate cmd = new UpgradeStatusUpdate(this, result);
        AppContext.getInstance().getThreadManager().post(cmd);
    }
}
