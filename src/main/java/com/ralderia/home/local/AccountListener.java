package com.ralderia.home.local;

import com.ralderia.app.event.AccountEventListener;
import com.ralderia.app.event.DocEventListener;

/**
 * Signing in or out changes what the side panels show (account view, sidebar, cloud page) and
 * what the user may do, so those are brought up to date.
 */
class AccountListener implements DocEventListener, AccountEventListener {
    final LocalHomePage owner;

    AccountListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        owner.clearSidePanels();
        owner.checkAuthority();
    }
}
