/*
 * Opens the home navigation drawer when the scan page's navigation icon is tapped.
 */
package com.ralderia.home.scan;

import android.view.View;

import com.ralderia.app.AppContext;

class NavigationClickListener implements View.OnClickListener {
    final ScanPage page;

    NavigationClickListener(ScanPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
