package com.ralderia.module.jscore;

import android.view.View;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;

/**
 * Opens the sign-in page to connect to the document's server.
 */
class SignInClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 0, "/accountmodule/accountactivity");
    }
}
