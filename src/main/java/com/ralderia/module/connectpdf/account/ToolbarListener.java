/*
 * Refreshes the account view each time the home view reports it has opened; closing does nothing.
 */
package com.ralderia.module.connectpdf.account;

import android.view.View;

import com.ralderia.home.HomeView;

class ToolbarListener implements HomeView.Callback {
    final AppFoxitAccount account;

    ToolbarListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onOpened(View anchor) {
        // Refreshing on every open keeps the shown account details current.
        account.updateAccountView();
    }

    @Override
    public void onClosed(View anchor) {
    }
}
