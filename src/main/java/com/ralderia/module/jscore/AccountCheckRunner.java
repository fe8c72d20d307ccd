/*
 * Decides how an account check for a server URL ends: prompt for a server change, ask for the
 * login result, or just finish. It writes into the shared AppResult and signals the
 * TaskDoneCallback. The callback objects it hands off get this runner, so they can reach the same
 * result, callback and tool handler later.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.task.TaskDoneCallback;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AccountCheckRunner implements Runnable {
    final JSC_ToolHandler toolHandler;
    final AppResult result;
    final TaskDoneCallback callback;
    final String url;

    AccountCheckRunner(JSC_ToolHandler h, AppResult r, TaskDoneCallback cb, String u) {
        this.toolHandler = h;
        this.result = r;
        this.callback = cb;
        this.url = u;
    }

    public void run() {
        // With no activity attached to the document view there is no screen to show UI on, so the
        // result is set to 0 and the task finishes at once.
        if (AppContext.getInstance().getReaderContext().getDocView().getAttachedActivity() == null) {
            this.result.mResult = Integer.valueOf(0);
            this.callback.onDone();
            return;
        }
        // An empty URL skips the server comparison and goes straight to the default login path.
        if (!StringUtil2.isEmpty(this.url)) {
            String noneServer = AppConfig.getNone();
            // A URL that differs from the configured none value means another server, so the user
            // is prompted. Otherwise the login result is requested for the current server.
            if (!StringUtil2.isEqual(this.url, noneServer)) {
                UiTaskRunner.showServerChangePrompt(this.url, new ServerSwitchCallback(this));
            } else if (AppContext.getInstance().getReaderContext().getDocView().getAttachedActivity() != null) {
                AppFoxitAccount.getInstance().onLoginResult(AppContext.getInstance().getMainActivity(), new SameServerLoginCallback(this));
            } else {
                this.callback.onDone();
            }
        } else if (AppContext.getInstance().getReaderContext().getDocView().getAttachedActivity() != null) {
            AppFoxitAccount.getInstance().onLoginResult(AppContext.getInstance().getMainActivity(), new DefaultLoginCallback(this));
        } else {
            this.callback.onDone();
        }
    }
}
