package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.module.connectpdf.account.AppFoxitAccount;

/**
 * Leaves the connected review session and posts message 8 with the result in arg1 (0 left). A
 * session that was not joined is left without a request.
 */
class UploadTask implements Runnable {

    final ShareReviewManager manager;

    UploadTask(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 8;
        if (this.manager.getJoinedStatus(this.manager.sessionId) == 0) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = this.manager.requestHelper.leaveSession(AppFoxitAccount.getInstance().waitForAccessToken(),
                    this.manager.sessionId);
        }
        this.manager.callbackHandler.sendMessage(msg);
    }
}
