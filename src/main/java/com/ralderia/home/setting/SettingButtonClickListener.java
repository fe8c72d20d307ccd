package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The drawer's settings entry shows the settings page and closes the drawer.
 */
class SettingButtonClickListener implements ITB_BaseItem.OnItemClickListener {
    final SettingPanel owner;

    SettingButtonClickListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        AppContext.getInstance().getHomeController().showPage(owner);
        AppContext.getInstance().getHomeController().getView().closeDrawer();
    }
}
