/*
 * Main-thread end of a download started from the update notification: it removes the progress
 * view, clears the owner's view and downloader, and opens the downloaded file only on success.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class UpdateLinkCleanup implements Runnable {
    final UpdateLinkTask task;
    final boolean success;

    UpdateLinkCleanup(UpdateLinkTask updateTask, boolean opSuccess) {
        task = updateTask;
        success = opSuccess;
    }

    @Override
    public void run() {
        // Skipped entirely when the view or the downloader was already cleared, for example when a
        // document closed.
        if (task.owner.owner.shareView != null && task.owner.owner.shareHelper != null) {
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(task.owner.owner.shareView);
            task.owner.owner.shareView = null;
            task.owner.owner.shareHelper = null;
            if (success) {
                task.owner.owner.sendEmailTo(task.accessUrl);
            }
        }
    }
}
