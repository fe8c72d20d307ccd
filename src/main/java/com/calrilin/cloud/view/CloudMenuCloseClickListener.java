/*
 * Toolbar item handler that opens the home navigation drawer when tapped, leaving the cloud view
 * itself unchanged.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

import com.ralderia.app.AppContext;

class CloudMenuCloseClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudMenuCloseClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View view) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
