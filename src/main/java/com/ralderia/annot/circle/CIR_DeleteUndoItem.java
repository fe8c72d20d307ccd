/*
 * Undo record for a deleted circle or square. Undo re-adds the shape by copying the saved
 * attributes into a new add item and sending an add event. Redo sends the delete event again. In
 * both cases a callback rebuilds or removes the annotation on the page after the event succeeds.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;

class CIR_DeleteUndoItem extends CIR_UndoItem {
    private static final long serialVersionUID = 1L;

    public CIR_DeleteUndoItem(int intent) {
        super(intent);
    }

    @Override
    public boolean undo() {
        CIR_AddUndoItem undoItem = new CIR_AddUndoItem(mIntent);
        // The assignments below run after setCurrentValue, so these fields take this record's
        // values whatever that call sets.
        undoItem.setCurrentValue(this);
        undoItem.mPageIndex = mPageIndex;
        undoItem.mColor = mColor;
        undoItem.mOpacity = mOpacity;
        undoItem.mLineWidth = mLineWidth;
        undoItem.mBBox = mBBox;
        undoItem.mAuthor = mAuthor;
        undoItem.mModifiedDate = mModifiedDate;
        undoItem.mNM = mNM;
        undoItem.mFlags = mFlags;
        undoItem.mSubject = mSubject;

        CIR_AddEvent event = new CIR_AddEvent(undoItem);
        event.mPageIndex = mPageIndex;
        event.mTag = 2;
        // This date is read from the new add item, so it is whatever setCurrentValue left there;
        // the callback stamps the rebuilt annotation with it.
        String oldCreationDate = event.mUndoItem.mCreationDate;
        // The callback gets both items: it reads properties from the add item and the core
        // attributes from this delete record.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new UndoDeleteCallback(this, undoItem, oldCreationDate));
        return true;
    }

    @Override
    public boolean redo() {
        CIR_DeleteEvent event = new CIR_DeleteEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new RedoDeleteCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CIR_DeleteEvent event = new CIR_DeleteEvent(this);
        event.mPageIndex = mPageIndex;
        // No callback is passed on the OOM path, so no page update follows from this method.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return true;
    }

}
