package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

/**
 * The user agreed to connect to the document's server: sign-in follows; declining ends with 0.
 */
class ServerSwitchCallback implements ResultCallback<Void, Void, Void> {
    final AccountCheckRunner owner;

    ServerSwitchCallback(AccountCheckRunner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Void p1, Void p2, Void p3) {
        if (success) {
            AppFoxitAccount.getInstance().onLoginResult(AppContext.getInstance().getMainActivity(), new SameServerLoginCallback(owner));
        } else {
            owner.result.mResult = Integer.valueOf(0);
            owner.callback.onDone();
        }
    }
}
