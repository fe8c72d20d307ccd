/*
 * Logs in again with no completion callback; it runs as the second half of the logout sequence
 * queued by the sync task.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.module.connectpdf.ConnectPdfTool;

class ResetTask implements Runnable {
    final SyncTask task;

    ResetTask(final SyncTask oldTask) {
        task = oldTask;
    }

    @Override
    public void run() {
        // The cast gives the null argument the DoneCallback type, so no completion work runs after
        // login.
        ConnectPdfTool.login((ConnectPdfTool.DoneCallback) null);
    }
}
