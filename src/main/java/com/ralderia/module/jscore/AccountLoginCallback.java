/*
 * Callback given to the account login request by AccountLoginRunner; it keeps the runner, and its
 * onResult takes no action on the outcome.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;

class AccountLoginCallback extends SimpleCallback<Void, Void, Void> {
    final AccountLoginRunner parent;

    AccountLoginCallback(AccountLoginRunner runner) {
        this.parent = runner;
    }

    @Override
    public void onResult(boolean succeeded, Void result,
                     Void progress, Void extra) {
    }
}
