/*
 * Main-thread end of a share-link download: it removes the progress view, clears the owner's view
 * and downloader, and opens the downloaded file on success.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class ShareLinkCleanup implements Runnable {
    final ShareLinkTask task;
    final boolean success;

    ShareLinkCleanup(ShareLinkTask shareTask, boolean opSuccess) {
        task = shareTask;
        success = opSuccess;
    }

    @Override
    public void run() {
        // If either field was already cleared, for example by a document closing, nothing happens,
        // and the file is not opened either.
        if (task.parent.owner.shareView != null && task.parent.owner.shareHelper != null) {
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(task.parent.owner.shareView);
            task.parent.owner.shareView = null;
            task.parent.owner.shareHelper = null;
            if (success) {
                task.parent.owner.sendEmailTo(task.accessUrl);
            }
        }
    }
}
