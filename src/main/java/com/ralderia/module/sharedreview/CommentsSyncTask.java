/*
 * Syncs the reviewer list on a worker thread. It loads the last-sync XML from annotsPath and the
 * local XML from pagesPath, fills a ReviewSession from the local one, and runs
 * manager.syncReviewerList. On success it merges the result into the last-sync document and saves
 * it. The outcome is posted to manager.callbackHandler with what 2, arg1 the code, arg2
 * requestTag, and a list in obj that always ends with the docKey captured at the start.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.util.ArrayList;

import org.dom4j.Document;

class CommentsSyncTask implements Runnable {

    final ShareReviewManager manager;
    final String annotsPath;
    final String pagesPath;
    final String reviewsPath;
    final String userName;
    final int requestTag;

    CommentsSyncTask(ShareReviewManager manager, String annotsPath, String pagesPath,
                     String reviewsPath, String userName, int requestTag) {
        this.manager = manager;
        this.annotsPath = annotsPath;
        this.pagesPath = pagesPath;
        this.reviewsPath = reviewsPath;
        this.userName = userName;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        String docKey = manager.currentDocKey;
        Document lastSyncDoc = this.manager.requestHelper.loadLastSyncXml(annotsPath);
        ArrayList<AuthorSyncData> items = new ArrayList<>();
        Document localDoc = this.manager.requestHelper.loadLocalSyncXml(pagesPath);
        ArrayList<ArrayList<AnnotItem>> addLists = new ArrayList<>();
        ArrayList msgData = new ArrayList<>();
        int syncCode = 0;
        // Code 1 when either file fails to load; the list then holds only the docKey.
        if (lastSyncDoc == null || localDoc == null) {
            syncCode = 1;
        } else {
            ReviewSession session = new ReviewSession();
            // The session is filled from the local file as loaded, before the sync runs, and is
            // not refilled afterwards.
            manager.fillReviewerFromXml(localDoc, session, 0);
            this.manager.syncComplete = false;
            this.manager.requestHelper.resetSyncCounts();
            ArrayList<ReviewSession> delList = new ArrayList<>();
            // syncReviewerList fills items and delList and returns the code. A nonzero code leaves
            // the list with only the docKey.
            syncCode = manager.syncReviewerList(docKey, items, lastSyncDoc, reviewsPath, userName, delList);
            if (syncCode == 0) {
                // If the document changed, this returns with no message, and syncComplete is set
                // back to true.
                if (this.manager.docContext.getDocView().getDocument() == null || !docKey.equals(this.manager.currentDocKey)) {
                    this.manager.syncComplete = true;
                    return;
                }
                // The merge comes before the save so the written last-sync file contains the
                // merged items.
                this.manager.requestHelper.mergeSyncItems(lastSyncDoc, items, addLists);
                this.manager.requestHelper.saveLastSyncXml(lastSyncDoc, annotsPath);
                msgData.add(addLists);
                msgData.add(delList);
                msgData.add(session);
            }
        }
        msgData.add(docKey);
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = syncCode;
        msg.arg2 = requestTag;
        msg.obj = msgData;
        this.manager.callbackHandler.sendMessage(msg);
    }
}
