package com.ralderia.read.imp;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.doc.Document;

/**
 * Scheduled when a document is opened without open parameters: takes the reading state stored
 * in the history for its path (or a new default one) and opens again.
 */
class PendingOpenCallback implements Runnable {
    final ReaderController owner;
    final Document doc;

    PendingOpenCallback(ReaderController owner, Document doc) {
        this.owner = owner;
        this.doc = doc;
    }

    @Override
    public void run() {
        HistoryManager.HistoryItem item = null;
        if (doc.filePath != null)
            item = AppContext.getInstance().getHistoryManager().getItemByPath(doc.filePath);
        if (item == null || item.getDocState() == null)
            item = owner.createFileInfo(doc.filePath);
        owner.pendingOpenParams = item;
        owner.openDocument(doc);
    }
}
