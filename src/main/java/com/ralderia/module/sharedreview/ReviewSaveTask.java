/*
 * Saves local review edits and logs in on a worker thread. It then posts a message with what 1 to
 * manager.callbackHandler, carrying the login code in arg1 and a filled ReviewSession in obj.
 * Everything after canSync is cleared runs under the manager lock, including the login request, so
 * other code that locks the manager waits for the login. lastDocKey marks the document this run
 * belongs to; if that document closes or changes, nothing is posted.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import org.dom4j.Document;

class ReviewSaveTask implements Runnable {

    final ShareReviewManager manager;
    final String annotsPath;
    final String pagesPath;
    final String reviewsPath;
    final String userName;
    final String annotsXml;
    final String account;
    final String password;

    ReviewSaveTask(ShareReviewManager manager, String annotsPath, String pagesPath,
                   String reviewsPath, String userName, String annotsXml, String account,
                   String password) {
        this.manager = manager;
        this.annotsPath = annotsPath;
        this.pagesPath = pagesPath;
        this.reviewsPath = reviewsPath;
        this.userName = userName;
        this.annotsXml = annotsXml;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        this.manager.lastDocKey = this.manager.currentDocKey;
        this.manager.canSync = false;
        synchronized (this.manager) {
            Document tempDoc = this.manager.requestHelper.loadTempXml(this.annotsPath);
            Document localDoc = this.manager.requestHelper.loadLocalSyncXml(this.pagesPath);
            Document lastSyncDoc = this.manager.requestHelper.loadLastSyncXml(this.reviewsPath);
            ReviewSession session = new ReviewSession();
            int code;
            // Code 1 means one of the three XML files failed to load; the session is then posted
            // empty.
            if (tempDoc == null || localDoc == null || lastSyncDoc == null) {
                code = 1;
            } else {
                this.manager.requestHelper.resetSyncCounts();
                // Null as the third argument means no push queue is filled. The order is: local
                // update and save, merge into the last-sync file and save it, then reviewer info
                // and a second local save. That way the final local file includes the reviewer
                // info.
                this.manager.requestHelper.applyEditsToLocal(tempDoc, localDoc, null);
                this.manager.requestHelper.updateReviewTitle(localDoc, this.userName);
                this.manager.requestHelper.saveLocalSyncXml(localDoc, this.pagesPath);
                this.manager.requestHelper.mergeLocalIntoLastSync(this.annotsXml, tempDoc, lastSyncDoc);
                this.manager.requestHelper.saveLastSyncXml(lastSyncDoc, this.reviewsPath);
                this.manager.requestHelper.applyStoredReviewerInfo(localDoc);
                this.manager.requestHelper.saveLocalSyncXml(localDoc, this.pagesPath);
                // The sync counts total is read after all the merges above, so it covers this run.
                this.manager.fillReviewerFromXml(localDoc, session, this.manager.requestHelper.getSyncCounts().total);
                // A document change here returns before the login, with no message.
                if (this.manager.docContext.getDocView().getDocument() == null || !this.manager.lastDocKey.equals(this.manager.currentDocKey)) {
                    return;
                }

                code = this.manager.loginParams.login(account, password);
                if (code == 0) {
                    // The temp file is saved with true when login returns 0 and with false for any
                    // other code.
                    this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(true), null);
                } else {
                    this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(false), null);
                }
            }
            // A result for a document no longer open is not posted.
            if (this.manager.docContext.getDocView().getDocument() != null && this.manager.lastDocKey.equals(this.manager.currentDocKey)) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = code;
                msg.obj = session;
                this.manager.callbackHandler.sendMessage(msg);
            }
        }
    }
}
