/*
 * Routes a click on the user-info entry by login state. A logged-in user is taken to the user-info
 * screen through the main activity. Anyone else is sent into the login flow, whose result goes to
 * a login listener.
 */
package com.ralderia.module.connectpdf.account;

import android.content.Intent;
import android.view.View;

import com.calrilin.PrefsManager;
import com.calrilin.userinfo.view.UserInfoActivity;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;

class UserInfoClickListener implements View.OnClickListener {
    final AppFoxitAccount account;

    UserInfoClickListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(AppContext.getInstance().getMainActivity(), UserInfoActivity.class);
            // The screen starts for a result under request code 20000.
            AppContext.getInstance().getMainActivity().tryStartActivityForResult(intent, 20000);
        } else {
            // The login flow gets a new listener each click; that listener takes no action on
            // either outcome.
            PrefsManager.getInstance().login(AppContext.getInstance().getMainActivity(), new LoginListener(this));
        }
    }
}
