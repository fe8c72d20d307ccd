/*
 * Opens the scan page from its toolbar entry: the first successful click initializes the scan
 * libraries and builds the content view, then each click reloads the documents, logs a usage
 * event, shows the page and closes the drawer.
 */
package com.ralderia.home.scan;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;

class CreateButtonClickListener implements View.OnClickListener {
    final ScanPage page;

    CreateButtonClickListener(ScanPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!page.initialized) {
            if (!page.initScanLibraries()) {
                // initialized stays false, so the next click tries again.
                return;
            }
            page.createContentView();
            page.initialized = true;
        }
        page.reloadDocuments();
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SCAN_BUTTON");
        AppContext.getInstance().getHomeController().showPage(page);
        AppContext.getInstance().getHomeController().getView().closeDrawer();
    }
}
