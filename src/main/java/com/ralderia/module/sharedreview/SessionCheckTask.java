/*
 * Records the current document key, checks loginParams on a worker thread, and posts what 4 to
 * manager.callbackHandler. arg1 is 1 when the check fails and 0 otherwise.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

class SessionCheckTask implements Runnable {

    final ShareReviewManager manager;
    /**
     * As a field, a 1 persists if the same instance runs again.
     */
    int result;

    SessionCheckTask(ShareReviewManager manager) {
        this.manager = manager;
        this.result = 0;
    }

    @Override
    public void run() {
        this.manager.lastDocKey = this.manager.currentDocKey;
        if (!this.manager.loginParams.isValid()) {
            this.result = 1;
        }
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = this.result;
        this.manager.callbackHandler.sendMessage(msg);
    }
}
