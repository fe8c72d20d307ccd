package com.ralderia.home.help;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;

/**
 * The activation dialog's sign-in link: closes the dialog and opens the account sign-in page,
 * since a signed-in member needs no code.
 */
class AccountLoginClickListener implements View.OnClickListener {
    final HelpModule owner;
    final EditText codeView;

    AccountLoginClickListener(HelpModule owner, EditText codeView) {
        this.owner = owner;
        this.codeView = codeView;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        if (owner.activationDialog != null) {
            owner.activationDialog.dismiss();
        }
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 0,
                "/accountmodule/accountactivity", new Bundle());
    }
}
