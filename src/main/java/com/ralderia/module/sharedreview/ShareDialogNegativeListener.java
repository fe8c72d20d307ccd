/*
 * Reacts to the dialog's IdentityCallback result by reloading settings, refreshing the module's
 * reviewer label and reporting a disconnected state. The result code is not read.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppContext;

class ShareDialogNegativeListener implements SR_DialogFragment.IdentityCallback{

    final ShareReviewManager manager;

    ShareDialogNegativeListener(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        this.manager.loadSettings();
        ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager.reviewerLabel);
        this.manager.listener.onStateChanged(false);
    }
}
