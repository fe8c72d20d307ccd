/*
 * Fetches the review record for account.reviewId on a worker thread and parses it into the
 * manager's review fields, reviewer entries and file paths. It then posts manager.retryIndex in
 * arg1 to manager.uiHandler.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.util.ArrayList;

class ReviewInfoLoadTask implements Runnable {

    final ShareReviewManager manager;

    ReviewInfoLoadTask(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // With no reviewId nothing is fetched, and retryIndex is posted as earlier work left it.
        if (this.manager.account.reviewId != null) {
            String xml = this.manager.requestHelper.fetchReviewData(this.manager.account.userInfo,
                    this.manager.account.reviewId);
            // An empty reply or the text "null" sets code 1 and leaves every review field
            // untouched.
            if (xml.length() == 0 || xml.equals("null")) {
                this.manager.retryIndex = 1;
            } else {
                this.manager.loadSettings();
                xml = this.manager.buildReviewXml(xml);
                ArrayList<String> values = this.manager.requestHelper.parseReviewData(xml, this
                        .manager.pendingSource, this.manager.pendingTarget, this.manager
                        .reviewEmail, null);
                this.manager.applyReviewParams(values);
                this.manager.shareDocId = values.get(0);
                this.manager.buildReviewerEntries(values.get(7), values.get(2),
                        values.get(3));
                // Fields are read by position, so the parsed list must hold at least 11 entries.
                // Entry 4 must be an integer string, or parseInt throws out of run and no message
                // is posted.
                this.manager.docStatus = Integer.parseInt(values.get(4));
                this.manager.fillDocInfo(this.manager.pendingSource, values);
                this.manager.buildFilePaths();
                this.manager.account.email = this.manager.reviewEmail;
                this.manager.account.cpdfUserId = values.get(10);
            }
        }
        // Sent on each path that returns normally. The success path leaves retryIndex unchanged,
        // so the message carries whatever value was set before.
        Message msg = new Message();
        msg.arg1 = this.manager.retryIndex;
        this.manager.uiHandler.sendMessage(msg);
    }
}
