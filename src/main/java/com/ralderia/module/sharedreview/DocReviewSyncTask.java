/*
 * Pushes local review edits to the server on a worker thread, then posts a message with what 1 to
 * manager.callbackHandler. It carries a result code in arg1 and a ReviewSession in obj. The XML
 * merge runs under the manager lock, while the network upload runs after the lock is released.
 * Wherever the document may have closed or changed, the task sets canSync back to true and returns
 * without posting. Codes are 0 for success, 1 when an XML file failed to load, and 2 when the
 * review info post or the annotation upload failed.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import org.dom4j.Document;

class DocReviewSyncTask implements Runnable {

    final ShareReviewManager manager;
    final String annotsXmlPath;
    final String pagesXmlPath;
    final String commentsXmlPath;
    final String userName;
    final String replyXmlPath;

    DocReviewSyncTask(ShareReviewManager manager, String annotsXmlPath, String pagesXmlPath,
                      String commentsXmlPath, String userName, String replyXmlPath) {
        this.manager = manager;
        this.annotsXmlPath = annotsXmlPath;
        this.pagesXmlPath = pagesXmlPath;
        this.commentsXmlPath = commentsXmlPath;
        this.userName = userName;
        this.replyXmlPath = replyXmlPath;
    }

    @Override
    public void run() {
        // lastDocKey marks the document this run belongs to. The later checks compare it with
        // currentDocKey to spot a document switch made while the task runs.
        this.manager.lastDocKey = this.manager.currentDocKey;
        if (this.manager.docContext.getDocView().getDocument() == null || !
                this.manager.lastDocKey.equals(this.manager.currentDocKey)) {
            this.manager.canSync = true;
            return;
        }
        Document tempDoc = this.manager.requestHelper.loadTempXml(this.annotsXmlPath);
        Document localDoc = this.manager.requestHelper.loadLocalSyncXml(this.pagesXmlPath);
        Document cloudDoc = this.manager.requestHelper.loadLastSyncXml(this.commentsXmlPath);
        ReviewSession session = new ReviewSession();
        int syncCode = 0;
        if (tempDoc == null || localDoc == null || cloudDoc == null) {
            syncCode = 1;
        }
        else {
            synchronized (this.manager) {
                // A pending sync discards the queued annotations before new ones are collected.
                if (this.manager.pendingSync) {
                    this.manager.annotsToPush.clear();
                }
                this.manager.requestHelper.resetSyncCounts();
                if (!this.manager.connectPdfMode) {
                    // Outside connectPdfMode, edits from the temp file go into the local file and
                    // into annotsToPush. Then the local file is saved, the temp file is merged
                    // into the last-sync file and that is saved, reviewer info is applied and the
                    // local file is saved again. Finally the session is filled using the total
                    // from the sync counts reset above.
                    this.manager.requestHelper.applyEditsToLocal(tempDoc, localDoc, this.manager
                            .annotsToPush);
                    this.manager.pendingSync = false;
                    this.manager.requestHelper.updateReviewTitle(localDoc, this.userName);
                    this.manager.requestHelper.saveLocalSyncXml(localDoc, this.pagesXmlPath);
                    this.manager.requestHelper.mergeLocalIntoLastSync(this.replyXmlPath, tempDoc,
                            cloudDoc);
                    this.manager.requestHelper.saveLastSyncXml(cloudDoc, this.commentsXmlPath);
                    this.manager.requestHelper.applyStoredReviewerInfo(localDoc);
                    this.manager.requestHelper.saveLocalSyncXml(localDoc, this.pagesXmlPath);
                    this.manager.refillReviewerFromXml(localDoc, session, this.manager
                            .requestHelper.getSyncCounts().total);
                } else {
                    // In connectPdfMode only the differences against annotServerTimeMap are
                    // collected into annotsToPush. No XML file but the temp one is written.
                    this.manager.requestHelper.collectDiffs(tempDoc, this.manager
                            .annotServerTimeMap, this.manager.annotsToPush);
                    this.manager.pendingSync = false;
                }
                // The temp file is written in both modes before the lock is released.
                this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(true), null);
            }
            if (this.manager.docContext.getDocView().getDocument() == null || !this.manager
                    .lastDocKey.equals(this.manager.currentDocKey)) {
                this.manager.canSync = true;
                return;
            }
            boolean result = false;
            // connectPdfMode skips the review info post and goes straight to the upload.
            if (this.manager.connectPdfMode) {
                result = true;
            }
            else {
                if (this.manager.requestHelper.postReviewInfo(this.manager.account.userInfo,
                        this.manager.reviewParams)) {
                    result = true;
                }
            }
            if (result) {
                result = this.manager.pushLocalAnnotsToCloud();
                // The queue is cleared after the push whether or not it succeeded.
                this.manager.annotsToPush.clear();
            }
            if (!result) {
                syncCode = 2;
            }
        }
        if (this.manager.docContext.getDocView().getDocument() == null || !this.manager
                .lastDocKey.equals(this.manager.currentDocKey)) {
            this.manager.canSync = true;
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = syncCode;
        msg.obj = session;
        this.manager.callbackHandler.sendMessage(msg);
    }
}
