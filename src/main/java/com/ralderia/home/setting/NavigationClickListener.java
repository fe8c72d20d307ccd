package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The settings page's navigation button opens the home drawer.
 */
class NavigationClickListener implements View.OnClickListener {
    final SettingPanel owner;

    NavigationClickListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
