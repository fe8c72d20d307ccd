/*
 * Records a result in manager.putResult and sets putDone. On success, when the annotation is
 * selected and belongs to someone else, it sends the given message with arg1 2 and the annotation
 * uid in obj.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

class ShareStateCallback implements SharedReviewManager.ResultListener {

    final ShareReviewManager manager;
    final AnnotItem annot;
    final Message message;

    ShareStateCallback(ShareReviewManager manager, AnnotItem annot, Message message) {
        this.manager = manager;
        this.annot = annot;
        this.message = message;
    }

    @Override
    public void onResult(boolean result, boolean isCancelled) {
        this.manager.putResult = result;
        this.manager.putDone = true;
        if (result) {
            if (this.manager.connectPdfMode) {
                // In connectPdfMode ownership is judged by accountId against connectAccountId;
                // otherwise by the reviewer name against reviewerLabel. Own or unselected
                // annotations send nothing.
                if (!this.annot.accountId.equals(this.manager.connectAccountId) && this.annot
                        .selected) {
                    this.message.arg1 = 2;
                    this.message.obj = this.annot.uid;
                    this.manager.callbackHandler.sendMessage(this.message);
                }
            }
            else {
                if (!this.annot.reviewer.equals(this.manager.reviewerLabel) && this.annot
                        .selected) {
                    this.message.arg1 = 2;
                    this.message.obj = this.annot.uid;
                    this.manager.callbackHandler.sendMessage(this.message);
                }
            }
        }
        else if (isCancelled) {
            // A cancelled failure is still stored as true, so only a failure without cancellation
            // leaves putResult false.
            this.manager.putResult = true;
        }
    }
}
