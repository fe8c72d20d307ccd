package com.calrilin.userinfo.view;

import android.view.View;

/** The avatar can't be changed here; the tap does nothing by design. */
class AvatarClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    AvatarClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doNothing();
    }
}
