/*
 * Reacts to the dialog's ServerCallback result by reloading settings, refreshing the reviewer
 * label and reporting a connected state unless docStatus is 2. It then starts the sync thread. The
 * result code is not read.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppContext;

class ShareDialogPositiveListener implements SR_DialogFragment.ServerCallback {

    final ShareReviewManager manager;

    ShareDialogPositiveListener(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        this.manager.loadSettings();
        ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager.reviewerLabel);
        if (this.manager.docStatus != 2) {
            this.manager.listener.onStateChanged(true);
        }

        this.manager.startSyncThread();
    }
}
