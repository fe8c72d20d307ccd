/*
 * Finishes a reader PDF load on the main thread. It removes the owner's download overlay from the
 * home root view, clears the owner's download state, and on success opens the task's URL.
 */
package com.ralderia.home.help;

import com.ralderia.app.AppContext;

class LoadPdfInReaderResultRunnable implements Runnable {

    final LoadPdfInReaderTask task;
    final boolean success;

    LoadPdfInReaderResultRunnable(LoadPdfInReaderTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        // Acts only while both the download view and the downloader are still set, so a result
        // that arrives after either was cleared changes nothing.
        if (this.task.owner.downloadView != null && this.task.owner.downloader != null) {
            if (!this.success) {
                AppContext.getInstance().getHomeController().getView().getRootView().removeView(this.task.owner.downloadView);
                this.task.owner.downloadView = null;
                this.task.owner.downloader = null;
            } else {
                AppContext.getInstance().getHomeController().getView().getRootView().removeView(this.task.owner.downloadView);
                this.task.owner.downloadView = null;
                // The document opens while downloader is still non-null; it is cleared only
                // afterwards.
                this.task.owner.openWebDocument(this.task.url);
                this.task.owner.downloader = null;
            }
        }
    }

}
