/*
 * Gets two counts for the current session and posts them to manager.callbackHandler with what 6,
 * in arg1 and arg2.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import java.util.ArrayList;

class JoinCountLoadTask implements Runnable {

    final ShareReviewManager manager;

    JoinCountLoadTask(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 6;
        // When the joined status is 1, no request is made and both counts are 0. Otherwise the
        // first two entries returned by joinSession are used, so that list must hold at least two
        // items.
        if (this.manager.getJoinedStatus(this.manager.sessionId) == 1) {
            msg.arg1 = 0;
            msg.arg2 = 0;
        } else {
            ArrayList<Integer> counts = this.manager.requestHelper.joinSession(AppFoxitAccount
                    .getInstance().waitForAccessToken(), this.manager.sessionId, this.manager
                    .connectAccountId);
            msg.arg1 = counts.get(0).intValue();
            msg.arg2 = counts.get(1).intValue();
        }
        this.manager.callbackHandler.sendMessage(msg);
    }
}
