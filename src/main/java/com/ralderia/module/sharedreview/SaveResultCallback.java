package com.ralderia.module.sharedreview;

import android.os.Message;

class SaveResultCallback implements SharedReviewManager.ResultListener {
    final ShareReviewManager owner;
    final AnnotItem promptDialog;
    final Message message;

    SaveResultCallback(ShareReviewManager owner, AnnotItem promptDialog, Message message) {
        this.owner = owner;
        this.promptDialog = promptDialog;
        this.message = message;
    }

    /**
     * Records the result of saving a single review item; on success, sends the
     * item's data through the callback handler unless it is a strikeout with
     * text, belongs to the current account (or reviewer), or is not marked to
     * be sent.
     */
    @Override
    public void onResult(boolean done, boolean rm) {
        // putDone is always set. rm inverts the outcome: success with rm gives false, failure with
        // rm gives true.
        owner.putDone = true;
        owner.putResult = done;
        if (done) {
            if (rm) {
                owner.putResult = false;
            } else if (owner.connectPdfMode) {
                // A strikeout with non-empty text is never forwarded. Other items go out only when
                // shouldSend is set and the item is not the current account's own.
                if (!promptDialog.type.equals("strikeout") || promptDialog.text == null ||
                        promptDialog.text.length() <= 0) {
                    if (!promptDialog.accountId.equals(owner.connectAccountId)) {
                        if (promptDialog.shouldSend) {
                            message.arg1 = 1;
                            message.obj = promptDialog.data;
                            owner.callbackHandler.sendMessage(message);
                        }
                    }
                }
            } else if (!promptDialog.type.equals("strikeout") || promptDialog.text == null ||
                    promptDialog.text.length() <= 0) {
                // Outside connect mode, ownership is checked against the reviewer label instead of
                // the account id.
                if (!promptDialog.reviewer.equals(owner.reviewerLabel)) {
                    if (promptDialog.shouldSend) {
                        message.arg1 = 1;
                        message.obj = promptDialog.data;
                        owner.callbackHandler.sendMessage(message);
                    }
                }
            }
        } else if (rm) {
            owner.putResult = true;
        }
    }
}
