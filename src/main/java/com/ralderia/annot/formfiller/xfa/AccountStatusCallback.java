/*
 * Receives the result of the subscription check that AccountStatusTask starts, and posts an
 * AccountStatusUpdate carrying it to the app's thread manager.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class AccountStatusCallback implements IapCallback {
    final AccountStatusTask parent;

    AccountStatusCallback(AccountStatusTask parent) {
        this.parent = parent;
    }

    @Override // com.ralderia.iab.IapCallback
    public void onResult(boolean result) {
        // The result is not acted on here; the posted Runnable does the work on the thread
        // manager.
        AccountStatusUpdate cmd = new AccountStatusUpdate(this, result);
        AppContext.getInstance().getThreadManager().post(cmd);
    }
}
