package com.ralderia.module.sharedreview;

import android.os.Message;

/**
 * Ends the wait of addAnnotToPdf for a deletion: putDone is set, and a comment that someone else
 * deleted is reported (arg1 3, obj its name) unless a full reload is running. A local copy edited
 * later counts as handled.
 */
class DeleteAnnotCallback implements SharedReviewManager.ResultListener {
    final ShareReviewManager manager;
    final boolean clearAll;
    final Message message;
    final AnnotItem item;

    DeleteAnnotCallback(ShareReviewManager manager, boolean clearAll, Message message, AnnotItem item) {
        this.manager = manager;
        this.clearAll = clearAll;
        this.message = message;
        this.item = item;
    }

    @Override
    public void onResult(boolean done, boolean needsSync) {
        manager.putResult = done;
        manager.putDone = true;
        if (!done || needsSync || clearAll) {
            return;
        }
        boolean own = manager.connectPdfMode ? manager.connectAccountId != null && manager.connectAccountId.equals(item.accountId)
                : manager.reviewerLabel != null && manager.reviewerLabel.equals(item.reviewer);
        if (!own) {
            message.arg1 = 3;
            message.obj = item.name;
            manager.callbackHandler.sendMessage(message);
        }
    }
}
