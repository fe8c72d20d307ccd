/*
 * Keeps the list of documents open in the reader and sends open, close and save requests to the
 * shared task manager, wrapping each caller callback in a manager callback. Opening adds the
 * document to the list at once, and OpenCallback removes it again if the open fails. Closing
 * removes it as soon as the close is handed off. Callers find documents by file path or docId, and
 * through the stored current and opening paths.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.Document;
import com.ralderia.doc.DocumentService;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.task.DocTaskManager;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;

public class DocumentManager implements DocumentService {
    ReaderContext reader;
    DocTaskManager factory;
    /**
     * Kept in open order, and may hold documents whose open has not finished; OpenCallback removes
     * a failed open.
     */
    ArrayList<DM_Document> documents = new ArrayList<DM_Document>();
    String currentPath;
    String openingPath;

    public DocumentManager(ReaderContext reader) {
        this.reader = reader;
        factory = DocTaskManager.getInstance();
    }

    @Override
    public void openDocument(Document document, ResultCallback<DM_Document, Integer, Integer> callback) {
        AppContext.getInstance().getEventManager().onDocumentWillOpen(document);
        DM_Document dm_document = factory.openDocument(document, new OpenCallback(this, callback));
        documents.add(dm_document);
    }

    @Override
    public void closeDocument(String path, boolean closeAll, AppParams params
            , ResultCallback<DM_Document, Integer, Integer> callback) {
        // An unknown path never reaches the task manager; the callback gets a failure with a null
        // document and zeros.
        DM_Document document = getDocument(path);
        if (document != null) {
            AppContext.getInstance().getEventManager().onDocumentWillClose(document);
            factory.closeDocument(path, closeAll, params, new CloseCallback(this, callback));
            // Removed right after the close is handed off and before its result arrives, so even a
            // failed close leaves the document out of the list.
            documents.remove(document);
        } else {
            if (callback != null) {
                callback.onResult(false, null, 0, 0);
            }
        }
    }

    @Override
    public void saveDocument(String path, boolean closeAll, ResultCallback<DM_Document, Integer, Integer> callback) {
        DM_Document document = getDocument(path);
        if (document != null) {
            // Any current annotation is deselected before the save is queued.
            if (document.getCurrentAnnot() != null) {
                document.setCurrentAnnot(null, false);
            }

            // Only a closeAll save announces onDocumentWillSave, which pairs with SaveCallback
            // reporting the save only for closeAll.
            if (closeAll) {
                AppContext.getInstance().getEventManager().onDocumentWillSave(document);
            }
            factory.saveDocument(path, closeAll, new SaveCallback(this, callback, closeAll));
        } else {
            if (callback != null) {
                callback.onResult(false, null, 0, 0);
            }
        }
    }

    @Override
    public int getDocumentCount() {
        return documents.size();
    }

    @Override
    public DM_Document getDocument(String path) {
        // path must not be null: once a file path fails to match, the docId test calls
        // path.equals.
        for (DM_Document document : documents) {
            // The first exact match wins, so a later duplicate is never returned. The reader names
            // its documents by docId (save on pause, close, switch), other callers by file path.
            if (document.getFileDescriptor().filePath.equals(path) || path.equals(document.getFileDescriptor().docId)) {
                return document;
            }
        }
        return null;
    }

    @Override
    public void setCurrentPath(String path) {
        currentPath = path;
    }

    @Override
    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public void removeDocument(String docId) {
        // Walking backwards keeps indices valid while removing, so every entry with that docId
        // goes, duplicates included.
        for (int i = documents.size() - 1; i >= 0; i--) {
            if (StringUtil2.isEqual(documents.get(i).getFileDescriptor().docId, docId)) {
                documents.remove(i);
            }
        }
    }

    @Override
    public void setOpeningPath(String path) {
        openingPath = path;
    }

    @Override
    public String getOpeningPath() {
        return openingPath;
    }

    @Override
    public DM_Document getCurrentDocument() {
        // A null or empty current path gives null without a lookup.
        return !StringUtil2.isEmpty(currentPath) ? getDocument(currentPath) : null;
    }

}
