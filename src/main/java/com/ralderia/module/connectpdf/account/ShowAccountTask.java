/*
 * Posts an account change when a status message is present, then shows the account page again if
 * it is current and its layout is detached.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.HomePage;

class ShowAccountTask implements Runnable {
    final AppFoxitAccount account;
    final String message;

    ShowAccountTask(final AppFoxitAccount target, final String status) {
        account = target;
        message = status;
    }

    @Override
    public void run() {
        if (!StringUtil2.isEmpty((CharSequence) message)) {
            // Only a non-empty message triggers the change event, and the event carries three
            // empty strings rather than the message itself.
            AppContext.getInstance().getEventManager().notifyChanged("", "", "");
        }

        HomePage home = AppContext.getInstance().getHomeController().getCurrentPage();

        // All three checks must hold: the account page is current, its layout exists, and the
        // layout has no parent, so the page is shown only while its layout is detached from any
        // container.
        if (home == account && account.contentLayout != null
                && account.contentLayout.getParent() == null) {
            AppContext.getInstance().getHomeController().showPage(account);
        }
    }
}
