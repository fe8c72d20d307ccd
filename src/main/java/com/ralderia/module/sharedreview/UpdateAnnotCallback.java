package com.ralderia.module.sharedreview;

/** A comment edited by someone else was replaced on its page: the review panel hears of it. */
class UpdateAnnotCallback implements SharedReviewManager.ResultListener {
    final ShareReviewManager manager;
    final AnnotItem item;

    UpdateAnnotCallback(ShareReviewManager manager, AnnotItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onResult(boolean done, boolean needsSync) {
        if (done && manager.listener != null) {
            manager.listener.onItemUpdated(2, item.name);
        }
    }
}
