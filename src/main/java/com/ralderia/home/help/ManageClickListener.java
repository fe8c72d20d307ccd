package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The help page's navigation button opens the home drawer.
 */
class ManageClickListener implements View.OnClickListener {
    final HelpModule owner;

    ManageClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
