/*
 * Main-thread handler for a finished home PDF load. It removes the owner's download view from the
 * home root view and clears the downloader, opening the task's URL first when the load succeeded.
 */
package com.ralderia.home.help;

import com.ralderia.app.AppContext;

class LoadPdfOnHomeResultRunnable implements Runnable {

    final LoadPdfOnHomeTask task;
    final boolean success;

    LoadPdfOnHomeResultRunnable(LoadPdfOnHomeTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        // Both fields must still be set; if either is null the result is ignored entirely.
        if (this.task.owner.downloadView != null && this.task.owner.downloader != null) {
            if (!this.success) {
                AppContext.getInstance().getHomeController().getView().getRootView().removeView(this.task.owner.downloadView);
                this.task.owner.downloadView = null;
                this.task.owner.downloader = null;
                // The early return leaves the code below for successful loads only.
                return;
            }
            AppContext.getInstance().getHomeController().getView().getRootView().removeView(this.task.owner.downloadView);
            this.task.owner.downloadView = null;
            this.task.owner.openWebDocument(this.task.url);
            this.task.owner.downloader = null;
        }
    }
}
