/*
 * Receives the outcome of the login started by the user-info click listener; neither success nor
 * failure triggers any action.
 */
package com.ralderia.module.connectpdf.account;

import com.calrilin.LoginResultListener;

class LoginListener implements LoginResultListener {
    final UserInfoClickListener parent;

    LoginListener(final UserInfoClickListener target) {
        parent = target;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
