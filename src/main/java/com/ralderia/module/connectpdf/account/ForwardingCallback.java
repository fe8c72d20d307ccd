/*
 * Relays an in-app purchase result unchanged to the upstream callback given at construction.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.iab.IapCallback;

class ForwardingCallback implements IapCallback {
    final AppFoxitAccount account;
    final IapCallback listener;

    ForwardingCallback(final AppFoxitAccount target, final IapCallback upstream) {
        account = target;
        listener = upstream;
    }

    @Override
    public void onResult(boolean action) {
        // The account reference is not consulted, so the result passes through as it came.
        listener.onResult(action);
    }
}
