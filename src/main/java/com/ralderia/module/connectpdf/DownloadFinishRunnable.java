/*
 * Finishes a document download on the main thread. It removes the progress view from the home root
 * view and clears the box's download state. On success it also opens the file at the task's local
 * path.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class DownloadFinishRunnable implements Runnable {
    DownloadFinishRunnable(DownloadTask downloadTask, boolean st) {
        task = downloadTask;
        this.success = st;
    }

    @Override
    public void run() {
        // Does nothing unless a download is still tracked, that is, both the progress view and the
        // downloader are set on the message box.
        if (task.owner.downloadView != null && task.owner.downloader != null) {
            if (!success) {
                AppContext.getInstance().getHomeController().getView().getRootView().removeView(task.owner.downloadView);
                task.owner.downloadView = null;
                task.owner.downloader = null;
                return;
            }
            AppContext.getInstance().getHomeController().getView().getRootView().removeView(task.owner.downloadView);
            task.owner.downloadView = null;

            task.owner.openDocument(task.localPath);
            task.owner.downloader = null;
        }
    }

    final DownloadTask task;
    final boolean success;
}
