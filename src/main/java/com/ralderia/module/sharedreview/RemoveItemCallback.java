package com.ralderia.module.sharedreview;

/**
 * A comment deleted on the server was removed from its page: the review panel hears of it, except
 * during a full reload.
 */
class RemoveItemCallback implements SharedReviewManager.ResultListener {
    final ShareReviewManager manager;
    final boolean clearAll;
    final AnnotItem item;

    RemoveItemCallback(ShareReviewManager manager, boolean clearAll, AnnotItem item) {
        this.manager = manager;
        this.clearAll = clearAll;
        this.item = item;
    }

    @Override
    public void onResult(boolean done, boolean needsSync) {
        if (done && !needsSync && !clearAll && manager.listener != null) {
            manager.listener.onItemUpdated(3, item.name);
        }
    }
}
