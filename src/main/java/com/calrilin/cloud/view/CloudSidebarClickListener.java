/*
 * Sidebar entry handler that switches the home screen to the cloud view.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CloudSidebarClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudSidebarClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        //埋点
        UmengAnalytics.getInstance().onEvent("New_Home_Sidebar_Click_CloudDocuments");
        // The analytics event is logged first, then the page is shown and the drawer closed so the
        // page becomes visible.
        AppContext.getInstance().getHomeController().showPage(owner);
        AppContext.getInstance().getHomeController().getView().closeDrawer();
    }
}
