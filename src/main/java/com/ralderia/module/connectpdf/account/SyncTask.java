/*
 * Logs out, then queues a reset task on the thread manager that logs back in.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.AppContext;
import com.ralderia.module.connectpdf.ConnectPdfTool;

class SyncTask implements Runnable {
    final OnlineStateRequest session;

    SyncTask(final OnlineStateRequest parent) {
        session = parent;
    }

    @Override
    public void run() {
        // Logout runs on this thread first; the queued reset task performs the login afterwards on
        // the thread manager.
        ConnectPdfTool.logout();
        AppContext.getInstance().getThreadManager().execute(new ResetTask(this));
    }
}
