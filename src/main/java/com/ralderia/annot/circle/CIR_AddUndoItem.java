/*
 * Undo record for an added circle or square. Undo sends a delete event for the same NM, and redo
 * resends an add event built from this item. In both cases a callback updates the page after the
 * event succeeds.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;

class CIR_AddUndoItem extends CIR_UndoItem {
    private static final long serialVersionUID = 1L;

    public CIR_AddUndoItem(int intent) {
        super(intent);
    }

    @Override
    public boolean undo() {
        // Only the NM is copied to the delete item; the callback gets this item so it can look up
        // the annotation and repaint its saved box.
        CIR_DeleteUndoItem undoItem = new CIR_DeleteUndoItem(mIntent);
        undoItem.mNM = mNM;

        CIR_DeleteEvent event = new CIR_DeleteEvent(undoItem);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new AddUndoCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        CIR_AddEvent event = new CIR_AddEvent(this);
        event.mPageIndex = mPageIndex;
        event.mTag = 2;
        // Captured before the event is sent so the rebuilt annotation is stamped with this
        // creation date.
        String oldCreationDate = mCreationDate;
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new AddRedoCallback(this, oldCreationDate));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CIR_AddEvent event = new CIR_AddEvent(this);
        event.mPageIndex = mPageIndex;
        // The OOM path uses notifyEventOther with no callback, so this method does no repaint and
        // sets no modified flag.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return true;
    }

}
