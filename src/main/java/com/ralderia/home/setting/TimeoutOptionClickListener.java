package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * A row of the screen timeout dialog: stores its timeout, shows its text and closes the dialog.
 */
class TimeoutOptionClickListener implements View.OnClickListener {
    final SettingPanel owner;
    final String[] items;
    final int index;

    TimeoutOptionClickListener(SettingPanel owner, String[] items, int index) {
        this.owner = owner;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.screenTimeout = owner.timeoutOptions[index];
        AppContext.getInstance().getSettings().setScreenTimeout(owner.screenTimeout);
        owner.screenTimeoutText.setText(items[index]);
        owner.timeoutDialog.dismiss();
    }
}
