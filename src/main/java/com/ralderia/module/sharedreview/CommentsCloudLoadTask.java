/*
 * Loads the last-synced and local review XML files on a worker thread, works out which comments
 * changed, and posts the outcome to manager.callbackHandler. The message has what 2, arg1 the
 * result code and arg2 the caller's requestTag. The docKey captured at the start travels as the
 * last element of the message list, so the receiver can drop results for a document no longer
 * open. manager.syncComplete is cleared before parsing starts.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.logger.AppLogger;

import java.util.ArrayList;

import org.dom4j.Document;

class CommentsCloudLoadTask implements Runnable {

    final ShareReviewManager manager;
    final String cloudXmlPath;
    final String localXmlPath;
    final int requestTag;

    CommentsCloudLoadTask(ShareReviewManager manager, String cloudXmlPath, String localXmlPath, int requestTag) {
        this.manager = manager;
        this.cloudXmlPath = cloudXmlPath;
        this.localXmlPath = localXmlPath;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        AppLogger.debug("jdoe", "qq24  getCommentsFromCloud  Start");
        String docKey = manager.currentDocKey;
        Document cloudDoc = this.manager.requestHelper.loadLastSyncXml(cloudXmlPath);
        Document localDoc = this.manager.requestHelper.loadLocalSyncXml(localXmlPath);
        ArrayList<ArrayList<AnnotItem>> addList = new ArrayList<>();
        ArrayList msgData = new ArrayList<>();
        int resultCode;
        // Code 1 means one of the two XML files could not be loaded; the list then holds only the
        // docKey.
        if (cloudDoc == null || localDoc == null) {
            resultCode = 1;
        } else {
            this.manager.syncComplete = false;
            this.manager.requestHelper.resetSyncCounts();
            ArrayList<ReviewSession> delAnnots = new ArrayList<>();
            if (manager.connectPdfMode) {
                // In connectPdfMode the list is [addList, docKey]. Otherwise it is [addList,
                // delAnnots, session, docKey] on code 0 and just [docKey] on any other code, so
                // the receiver must read it by arg1 and mode.
                resultCode = manager.fetchUpdateComments(cloudDoc, addList, false, docKey);
                msgData.add(addList);
            } else {
                ReviewSession session = new ReviewSession();
                this.manager.refillReviewerFromXml(localDoc, session, 0);
                resultCode = manager.parseCloudReviews(false, cloudDoc, delAnnots);
                if (resultCode == 0) {
                    // If the document closed or changed during the parse, syncComplete is set back
                    // to true and no message is sent.
                    if (this.manager.docContext.getDocView().getDocument() == null || !docKey.equals(this.manager.currentDocKey)) {
                        this.manager.syncComplete = true;
                        return;
                    }
                    // The merge runs before the save so the stored last-sync file includes the
                    // items just merged.
                    this.manager.requestHelper.mergeSyncItems(cloudDoc, this.manager.cloudAnnots, addList);
                    this.manager.requestHelper.saveLastSyncXml(cloudDoc, cloudXmlPath);
                    msgData.add(addList);
                    msgData.add(delAnnots);
                    msgData.add(session);
                }
            }
        }

        msgData.add(docKey);
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = resultCode;
        msg.arg2 = this.requestTag;
        msg.obj = msgData;
        this.manager.callbackHandler.sendMessage(msg);
    }
}
