/*
 * Runs on the thread manager after the subscription check that follows sign-in. The highlighted
 * flag is cleared and the view redrawn only when the check succeeded and isIabReady holds.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AccountStatusUpdate implements Runnable {
    final AccountStatusCallback parent;
    final boolean success;

    AccountStatusUpdate(AccountStatusCallback parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.success && AppFoxitAccount.getInstance().isIabReady()) {
            this.parent.parent.parent.listener.filler.highlighted = false;
            this.parent.parent.parent.listener.filler.reader.getDocView().invalidate(null);
            return;
        }
        // Any other outcome closes the document, which is reached back through the callback, task
        // and click-listener chain.
        this.parent.parent.parent.listener.filler.reader.closeDocument(this.parent.parent.parent.document.getFileId(), true);
    }
}
