package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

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

    public void clearUndoRedo() {
        mUndoItems.clear();
        mRedoItems.clear();
        undoRedoChanged();
    }

    private void undoRedoChanged() {
        if (this instanceof DM_Document) {
            AppContext.getInstance().getEventManager().notifyUndoRedoChanged((DM_Document) this,
                    (canUndo() ? 1 : 0) | (canRedo() ? 2 : 0));
        }
    }
}
