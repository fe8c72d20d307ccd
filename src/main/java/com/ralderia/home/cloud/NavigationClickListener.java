package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The cloud page's navigation button opens the home drawer.
 */
class NavigationClickListener implements View.OnClickListener {
    final CloudModule owner;

    NavigationClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
