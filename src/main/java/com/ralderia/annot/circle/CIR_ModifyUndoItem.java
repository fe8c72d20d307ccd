/*
 * Undo record for a changed circle or square. It holds the new values and, in its Old fields, the
 * values from before the change. Undo builds a second modify item from the old values and sends
 * it; redo resends this item with its new values. Listeners update the page once the event
 * succeeds.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.model.DM_RectF;

class CIR_ModifyUndoItem extends CIR_UndoItem {
    private static final long serialVersionUID = 1L;

    public CIR_ModifyUndoItem(int intent) {
        super(intent);
        // The old box starts as an empty rectangle, so mOldBBox is not null even if the caller
        // never sets it.
        mOldBBox = new DM_RectF();
    }

    @Override
    public boolean undo() {
        CIR_ModifyUndoItem undoItem = new CIR_ModifyUndoItem(
                mIntent);
        undoItem.mPageIndex = mPageIndex;

        // save the old information, use it for the next redo
        {
            undoItem.mColor = mOldColor;
            undoItem.mOpacity = mOldOpacity;
            undoItem.mBBox = mOldBBox;
            undoItem.mContents = mOldContents;
            // Author, creation date and NM have no old copies, so their current values carry over
            // unchanged.
            undoItem.mAuthor = mAuthor;
            undoItem.mCreationDate = mCreationDate;
            // The modified date is stamped with the current time rather than restored, so an undo
            // counts as a new edit.
            undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
            undoItem.mLineWidth = mOldLineWidth;
            undoItem.mSubject = mOldSubject;
            undoItem.mNM = mNM;
        }

        CIR_ModifyEvent event = new CIR_ModifyEvent(undoItem);
        event.mPageIndex = mPageIndex;
        // The listener receives this item, not the restore item built above.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new UndoRestoreListener(this));
        return true;
    }

    @Override
    public boolean redo() {
        CIR_ModifyEvent event = new CIR_ModifyEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new UndoApplyListener(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CIR_ModifyEvent event = new CIR_ModifyEvent(this);
        event.mPageIndex = mPageIndex;
        // Unlike the add and delete records, this OOM path passes 1 as the first argument to
        // notifyEventOther.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(1, mHandlerName, event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return true;
    }

}
