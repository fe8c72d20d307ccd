/*
 * Asks the account singleton for a login result against the main activity, passing an
 * AccountLoginCallback bound to this runner.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AccountLoginRunner implements Runnable {
    final JSC_ToolHandler toolHandler;

    AccountLoginRunner(JSC_ToolHandler h) {
        this.toolHandler = h;
    }

    public void run() {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        // Without a main activity there is nothing to host the login UI, so the request is
        // skipped.
        if (activity != null)
            AppFoxitAccount.getInstance().onLoginResult(activity, new AccountLoginCallback(this));
    }
}
