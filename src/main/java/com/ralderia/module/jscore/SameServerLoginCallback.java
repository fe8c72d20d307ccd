package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;

/**
 * Sign-in after keeping the server ended: result 1 when signed in, 0 otherwise.
 */
class SameServerLoginCallback extends SimpleCallback<Void, Void, Void> {
    final AccountCheckRunner owner;

    SameServerLoginCallback(AccountCheckRunner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Void p1, Void p2, Void p3) {
        owner.result.mResult = Integer.valueOf(success ? 1 : 0);
        owner.callback.onDone();
    }
}
