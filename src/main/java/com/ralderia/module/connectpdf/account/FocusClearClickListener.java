/*
 * Navigates back when clicked, then drops focus from the account page's web view.
 */
package com.ralderia.module.connectpdf.account;

import android.view.View;

import com.ralderia.app.AppContext;

class FocusClearClickListener implements View.OnClickListener {
    final AppFoxitAccount account;

    FocusClearClickListener(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public void onClick(View view) {
        AppContext.getInstance().getHomeController().goBack();

        // The web view may not exist yet, so focus is cleared only when it has been created.
        if (account.webView != null) {
            account.webView.clearFocus();
        }
    }
}
