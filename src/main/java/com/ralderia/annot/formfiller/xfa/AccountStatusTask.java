/*
 * Handles the outcome of the sign-in that AccountUpgradeClickListener starts. After a successful
 * sign-in, it clears the handler's highlighted flag if isIabReady already holds. Otherwise it runs
 * a subscription check whose result flows through AccountStatusCallback and then
 * AccountStatusUpdate. A failed sign-in closes the document.
 */
package com.ralderia.annot.formfiller.xfa;

import com.calrilin.LoginResultListener;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AccountStatusTask extends SimpleCallback<Void, Void, Void> implements LoginResultListener {
    final AccountUpgradeClickListener parent;

    AccountStatusTask(AccountUpgradeClickListener parent) {
        this.parent = parent;
    }

    /** A sign-in result is handled like a callback result: signed in or not. */
    @Override
    public void onSuccess() {
        onResult(true, null, null, null);
    }

    @Override
    public void onFailure() {
        onResult(false, null, null, null);
    }

    @Override // com.ralderia.app.common.SimpleCallback
    public void onResult(boolean hasCallback, Void result, Void error, Void other) {
        // hasCallback carries the sign-in outcome, as set by onSuccess and onFailure; the three
        // Void arguments are ignored.
        if (hasCallback) {
            // If isIabReady already holds, clearing highlighted and invalidating the whole doc
            // view (null rect) redraws it with the flag off, and no check is needed.
            if (AppFoxitAccount.getInstance().isIabReady()) {
                this.parent.listener.filler.highlighted = false;
                this.parent.listener.filler.reader.getDocView().invalidate(null);
                return;
            }
            AccountStatusCallback callback = new AccountStatusCallback(this);
            AppFoxitAccount.getInstance().checkSubscription(callback);
            return;
        }
        // After a failed sign-in, the document that raised the dialog is closed by its file id.
        this.parent.listener.filler.reader.closeDocument(this.parent.document.getFileId(), true);
    }
}
