/*
 * Undo record whose undo re-adds the item and whose redo deletes it again. undo builds an
 * RDA_AddUndoItem from this item's fields and rectangles and sends it as an RDA_AddEvent. redo and
 * redoForOOM re-send an RDA_DeleteEvent, and redoForOOM does so through notifyEventOther without a
 * callback. All three use event code 2 and the "Redact" name.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class RDA_DeleteUndoItem extends RDA_UndoItem {

    private static final long serialVersionUID = 1L;
    
    /**
     * These rectangles are kept so that undo can give them to the add item it recreates.
     */
    private ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    
    /**
     * Replaces every saved rectangle. With no null check, a null list makes addAll throw after the
     * clear.
     */
    public void setRectFs(ArrayList<RectF> list) {
        mRectFs.clear();
        mRectFs.addAll(list);
    }
    
    public RDA_DeleteUndoItem(){

    }
    
    @Override
    public boolean undo() {
        RDA_AddUndoItem item = new RDA_AddUndoItem();

        // setCurrentValue runs first, and the fields below are then set one by one. Those fields
        // therefore end up as this item's values, whatever setCurrentValue did.
        item.setCurrentValue(this);
        item.mNM = this.mNM;
        item.mSubject = this.mSubject;
        item.mAuthor = this.mAuthor;
        item.mBBox = new DM_RectF(this.mBBox);
        item.mColor = this.mColor;
        item.mContents = this.mContents;
        item.mModifiedDate = this.mModifiedDate;
        item.mOpacity = this.mOpacity;
        item.mPageIndex = this.mPageIndex;
        item.mType = this.mType;

        // setRectFs copies the entries into the add item's own list, so clearing mRectFs later
        // leaves that list intact. The RectF objects themselves are shared.
        item.setRectFs(mRectFs);
        RDA_AddEvent event = new RDA_AddEvent(item);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), new UndoAddCallback(this, item)); 
        return true;
    }

    @Override
    public boolean redo() {
        // redo sends this same item, with its saved fields and rectangles, inside a new
        // RDA_DeleteEvent.
        RDA_DeleteEvent event = new RDA_DeleteEvent(this);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(),  new DeleteUndoListener(RDA_DeleteUndoItem.this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        RDA_DeleteEvent event = new RDA_DeleteEvent(this);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

}
