package com.calrilin.userinfo.view;

import android.view.View;

/** Opens the account security page. */
class AccountSecurityClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    AccountSecurityClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new android.content.Intent(activity, AccountSecurityActivity.class));
    }
}
