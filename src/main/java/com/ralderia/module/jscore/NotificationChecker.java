package com.ralderia.module.jscore;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

/**
 * Shows the connected-PDF notifications page; a visitor signs in first.
 */
class NotificationChecker {
    final JSC_Module jsModule;

    NotificationChecker(JSC_Module jsModule) {
        this.jsModule = jsModule;
    }

    void showNotifications() {
        NotificationTask task = new NotificationTask(this);
        if (!StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken())) {
            UiTaskRunner.execute(task);
            return;
        }
        AppFoxitAccount.getInstance().onLoginResult(jsModule.app.getMainActivity(), new RunOnSuccessCallback(this, task));
    }
}
