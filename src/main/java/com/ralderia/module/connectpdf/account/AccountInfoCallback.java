package com.ralderia.module.connectpdf.account;

import com.ralderia.app.event.AccountEventListener;

/**
 * Copies account info changes into the account page's fields.
 */
class AccountInfoCallback implements AccountEventListener {
    final AppFoxitAccount account;

    AccountInfoCallback(final AppFoxitAccount target) {
        account = target;
    }

    @Override
    public void onAccountInfoChanged(String userId, String token, String cookie) {
        // The first argument is not used. The other two replace the stored values.
        account.userId = token;
        account.accessToken = cookie;
    }
}
