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
        // The user id and token replace the stored values. The cookie is not used.
        account.userId = userId;
        account.accessToken = token;
    }
}
