package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The settings page's navigation button opens the home drawer.
 */
class NavigationClickListener implements ITB_BaseItem.OnItemClickListener {
    final SettingPanel owner;

    NavigationClickListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
