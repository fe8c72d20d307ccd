package com.calrilin.userinfo.view;

import android.view.View;

/** Asks before signing out. */
class LogoutClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    LogoutClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLogoutDialog();
    }
}
