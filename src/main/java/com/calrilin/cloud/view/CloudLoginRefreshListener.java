/*
 * Reloads user info when the home toolbar is tapped, limited by a one-minute window.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.home.HomeToolBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.DateUtils;

class CloudLoginRefreshListener implements HomeToolBar.ClickCallback {
    final CloudDocView owner;

    CloudLoginRefreshListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View view) {
        // When signed out, the nav bar text is cleared and nothing is fetched.
        if (!AccountManager.getInstance().isLoggedIn()) {
            owner.navBar.setText("");
            return;
        }
        long currentTime = DateUtils.currentTimeMillis();
        // Fetches when more than 60,000 ms have passed or when the cloud page is showing. For
        // example, a tap 30,000 ms after the last fetch refetches only if the cloud page is
        // showing.
        if (currentTime - owner.lastRefreshTime > 60 * 1000 || AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudDocView) {
            owner.lastRefreshTime = currentTime;
            owner.fetchUserInfo();
        }
    }

    @Override
    public void onLongClick(View view) {
    }
}
