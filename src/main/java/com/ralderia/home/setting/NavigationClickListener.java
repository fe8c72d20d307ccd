package com.ralderia.home.setting;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.home.HomePage;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * A home page's navigation button (the settings page's, the recent page's) opens the home drawer.
 */
public class NavigationClickListener implements ITB_BaseItem.OnItemClickListener {
    final HomePage owner;

    public NavigationClickListener(HomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
