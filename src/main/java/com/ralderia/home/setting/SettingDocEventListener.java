package com.ralderia.home.setting;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;

/**
 * Back on the settings page leaves it for the home screen's default page.
 */
class SettingDocEventListener implements DocEventListener {
    final SettingPanel owner;

    SettingDocEventListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK
                || AppContext.getInstance().getHomeController().getCurrentPage() != owner) {
            return false;
        }
        AppContext.getInstance().getHomeController().goBack();
        return true;
    }
}
