package com.calrilin.userinfo.view;

import android.view.View;

/** Opens the account deletion page in a browser; its address is the "account_delete_url" setting. */
class DeleteAccountClickListener implements View.OnClickListener {
    final AccountSecurityActivity activity;

    DeleteAccountClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl(com.ralderia.app.AppContext.getInstance().getSettings().getString("Services", "account_delete_url", "https://account.reader.example/account/delete.html"));
    }
}
