package com.ralderia.home.setting;

import android.view.View;

/**
 * The screen timeout dialog's cancel button.
 */
class TimeoutCancelListener implements View.OnClickListener {
    final SettingPanel owner;

    TimeoutCancelListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.timeoutDialog.dismiss();
    }
}
