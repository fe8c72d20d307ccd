package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The cloud page's navigation button opens the home drawer.
 */
class NavigationClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    NavigationClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
