package com.ralderia.module.connectpdf.account;

import android.view.View;

import com.ralderia.home.HomeMenu;

/**
 * Refreshes the account view every time the menu is shown. Hiding does nothing.
 */
class ToolbarListener implements HomeMenu.MenuListener {
    final AppFoxitAccount account;

    ToolbarListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onShow(View anchor) {
        account.updateAccountView();
    }

    @Override
    public void onHide(View anchor) {
    }
}
