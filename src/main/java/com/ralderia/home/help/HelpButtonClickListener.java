/*
 * Handles a click on the help button: it records two analytics events, shows the owning module as
 * the current home page, and then closes the drawer.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class HelpButtonClickListener implements View.OnClickListener {

    final HelpModule owner;

    HelpButtonClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_Home_Sidebar_Click_Help");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_HELP_BUTTON");
        // showPage hides the previously shown page before this one is shown, and the drawer is
        // closed only after that switch.
        AppContext.getInstance().getHomeController().showPage(owner);
        AppContext.getInstance().getHomeController().getView().closeDrawer();
    }

}
