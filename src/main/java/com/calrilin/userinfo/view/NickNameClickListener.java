package com.calrilin.userinfo.view;

import android.view.View;

/** The nick name can't be changed here; the tap does nothing by design. */
class NickNameClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    NickNameClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doNothing();
    }
}
