package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The drawer's settings entry shows the settings page and closes the drawer.
 */
class SettingButtonClickListener implements View.OnClickListener {
    final SettingPanel owner;

    SettingButtonClickListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getHomeController().showPage(owner);
        AppContext.getInstance().getHomeController().getView().closeDrawer();
    }
}
