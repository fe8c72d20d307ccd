package com.ralderia.module.sharedreview;

/**
 * While the user is joined, asks for the automatic sync of the session's comments; the sync's end
 * (onReviewersUpdated) posts this task again.
 */
class StatusTask implements Runnable {
    final ShareReviewModule module;

    StatusTask(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if (!module.joined || module.suppressRefresh) {
            return;
        }
        module.sessionManager.runAutoTask(true);
    }
}
