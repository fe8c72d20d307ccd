package com.ralderia.doc.model;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.doc.DocView;
import com.ralderia.doc.Document;
import com.ralderia.doc.state.DocViewState;

import java.util.ArrayList;

/**
 * Base of a document: its undo and redo lists. Each change that can be undone is added as an undo
 * item; undo moves the latest item to the redo list and back again on redo.
 */
public abstract class BaseDocument {
    /** Name of the security handler that protects the document, null without one. */
    protected String mSecurityName;

    private final ArrayList<IDM_UndoItem> mUndoItems = new ArrayList<IDM_UndoItem>();
    private final ArrayList<IDM_UndoItem> mRedoItems = new ArrayList<IDM_UndoItem>();

    /** Whether the document core still has changes of this document queued. */
    public abstract boolean haveModifyTasks();

    /** Whether document core events of this document are still queued. */
    protected abstract boolean haveUnfinishedJniEvent();

    /** Folder for the document's cached data. */
    protected abstract String getDiskCacheFolder();

    public void addUndoItem(IDM_UndoItem item) {
        mUndoItems.add(item);
        mRedoItems.clear();
        undoRedoChanged();
    }

    public boolean canUndo() {
        return !mUndoItems.isEmpty();
    }

    public boolean canRedo() {
        return !mRedoItems.isEmpty();
    }

    public void undo() {
        if (mUndoItems.isEmpty())
            return;
        IDM_UndoItem item = mUndoItems.remove(mUndoItems.size() - 1);
        item.undo();
        mRedoItems.add(item);
        undoRedoChanged();
    }

    public void redo() {
        if (mRedoItems.isEmpty())
            return;
        IDM_UndoItem item = mRedoItems.remove(mRedoItems.size() - 1);
        item.redo();
        mUndoItems.add(item);
        undoRedoChanged();
    }

    /** Drops the undone changes, e.g. when a new change makes them unreachable. */
    public void clearRedo() {
        mRedoItems.clear();
        undoRedoChanged();
    }

    /** Puts an undone change on the redo list. */
    public void addRedoItem(IDM_UndoItem item) {
        mRedoItems.add(item);
        undoRedoChanged();
    }

    public void clearUndoRedo() {
        mUndoItems.clear();
        mRedoItems.clear();
        undoRedoChanged();
    }

    /** Copies the document's details and, when it is shown, its view state into item. */
    public void fillHistoryItem(Document document, HistoryManager.HistoryItem item) {
        if (!(this instanceof DM_Document))
            return;
        DM_Document doc = (DM_Document) this;
        DM_Document.DocumentInfo info = doc.getDocumentInfo();
        if (info != null) {
            item.setAuthor(info.author);
            item.setSubject(info.subject);
            item.setCreateTime(info.creationDate);
            item.setLastModifyTime(info.modDate);
            item.setFileSize(String.valueOf(info.fileSize));
        }
        item.setDocument(document);
        DocView view = AppContext.getInstance().getReaderContext().getDocView();
        if (view != null && view.getDocument() == doc)
            item.setDocState(new DocViewState(view.getReadingStatus()));
    }

    /**
     * Puts the document's entry at the front of the history under path; after a save (save set)
     * the entry first takes the document's current information and view state.
     */
    public void updateHistory(boolean save, String path, HistoryManager.HistoryItem item, Document document) {
        item.setPath(path);
        if (save)
            fillHistoryItem(document, item);
        AppContext.getInstance().getHistoryManager().addItem(item);
    }

    private void undoRedoChanged() {
        if (this instanceof DM_Document) {
            AppContext.getInstance().getEventManager().notifyUndoRedoChanged((DM_Document) this,
                    (canUndo() ? 1 : 0) | (canRedo() ? 2 : 0));
        }
    }
}
