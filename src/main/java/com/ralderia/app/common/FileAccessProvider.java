package com.ralderia.app.common;

import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.doc.Document;

/**
 * A source of documents that are not local files (a cloud drive): it recognises its own paths,
 * opens them and keeps the local copy in step.
 */
public interface FileAccessProvider {
    boolean isCloudPath(String document);

    Document openDocumentInfo(String document, HistoryItem historyItem);

    void loadDocument(Document document, HistoryItem historyItem);

    void syncDocument(boolean globalBlocks, String document, HistoryItem historyItem, Document docInfo);
}
