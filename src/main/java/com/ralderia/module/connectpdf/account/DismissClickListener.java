/*
 * Navigates back through the home controller when its view is clicked, leaving the account page.
 */
package com.ralderia.module.connectpdf.account;

import android.view.View;

import com.ralderia.app.AppContext;

class DismissClickListener implements View.OnClickListener {
    final AppFoxitAccount account;

    DismissClickListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onClick(View view) {
        // Navigation goes through the shared home controller rather than the account object.
        AppContext.getInstance().getHomeController().goBack();
    }
}
