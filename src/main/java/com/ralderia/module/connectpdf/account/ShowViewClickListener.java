/*
 * Makes the account page's top bar visible whenever the attached view is clicked.
 */
package com.ralderia.module.connectpdf.account;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final AppFoxitAccount account;

    ShowViewClickListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onClick(final View view) {
        // Repeated clicks are harmless because the bar is only set visible again.
        account.topBar.setVisibility(View.VISIBLE);
    }
}
