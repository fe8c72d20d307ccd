/*
 * Fills the account page's name and detail labels from the app-wide account once the callback
 * reports a result. The success flag and the three Void values are ignored, so the labels are
 * refreshed the same way whether or not the load succeeded.
 */
package com.ralderia.module.connectpdf.account;

import android.widget.TextView;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class AccountInfoLoader extends SimpleCallback<Void, Void, Void> {
    final AppFoxitAccount account;
    final TextView nameView;
    final TextView infoView;

    AccountInfoLoader(final AppFoxitAccount parent, final TextView label, final TextView detail) {
        account = parent;
        nameView = label;
        infoView = detail;
    }

    @Override
    public void onResult(boolean success, Void p1, Void p2, Void p3) {
        String username = AppContext.getInstance().getAccount().getUserName();
        String email = AppContext.getInstance().getAccount().getEmail();

        // Both labels change only when a user name is known, so a signed-out state leaves the
        // previous text in place; the email is set even if it is null.
        if (username != null) {
            nameView.setText(username);
            infoView.setText(email);
        }
    }
}
