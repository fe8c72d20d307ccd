package com.ralderia.doc;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReaderContext;

/**
 * The reader's open documents, found by file path. The document core opens, saves and closes them;
 * results come through the callbacks as (success, document, error code, detail).
 */
public interface DocumentService {
    void openDocument(Document document, ResultCallback<DM_Document, Integer, Integer> callback);

    /** Closes the document at path; closeAll closes its ad documents with it. */
    void closeDocument(String path, boolean closeAll, AppParams params,
                       ResultCallback<DM_Document, Integer, Integer> callback);

    /** Saves the document at path; with notify the saving events are raised. */
    void saveDocument(String path, boolean notify, ResultCallback<DM_Document, Integer, Integer> callback);

    int getDocumentCount();

    DM_Document getDocument(String path);

    /** Drops the entries of the document with this id without closing it. */
    void removeDocument(String docId);

    void setCurrentPath(String path);

    String getCurrentPath();

    DM_Document getCurrentDocument();

    /** The path of the document being opened, null when no open is pending. */
    void setOpeningPath(String path);

    String getOpeningPath();

    class Factory {
        public static DocumentService create(ReaderContext reader) {
            return new DocumentManager(reader);
        }
    }
}
