/*
 * Undo entry for deleting a polygon annotation. Undo rebuilds an add item from every stored field
 * and posts it as an add event, so that event carries the same NM and properties. Redo posts a
 * delete event for this item.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class PLG_DeleteUndoItem extends PLG_UndoItem {
	private static final long serialVersionUID = -1L;

	public PLG_DeleteUndoItem() {
        // Operation code 102 marks this item as a delete.
        mOpType = 102;
    }

    @Override
    public boolean undo() {
        // Every general field is copied across, so the add event holds all the values recorded for
        // the deleted annotation.
        PLG_AddUndoItem redoItem = new PLG_AddUndoItem();
        redoItem.mPageIndex = mPageIndex;
        redoItem.mType = mType;
        redoItem.mNM = mNM;
        redoItem.mFlags = mFlags;
        redoItem.mSubject = mSubject;
        redoItem.mIntent = mIntent;
        redoItem.mColor = mColor;
        redoItem.mOpacity = mOpacity;
        redoItem.mBBox = mBBox;
        redoItem.mLineWidth = mLineWidth;
        redoItem.mBorderStyle = mBorderStyle;
        redoItem.mDashes = mDashes;
        redoItem.mAuthor = mAuthor;
        redoItem.mCreationDate = mCreationDate;
        redoItem.mModifiedDate = mModifiedDate;
        redoItem.mContents = mContents;
        redoItem.mReplyType = mReplyType;
        redoItem.mReplyTo = mReplyTo;
        
        // PLG-UndoItem
        redoItem.setVertices(getVertices());
        // The fill color is copied whether or not the fill flag is 1.
        redoItem.setHasFillColor(getHasFillColor());
        redoItem.setFillColor(getFillColor());
        redoItem.setStartArrowStyle(getStartArrowStyle());
        redoItem.setEndArrowStyle(getEndArrowStyle());
        redoItem.setBEStyle(getBEStyle());
        redoItem.setBEType(getBEType());

        PLG_AddEvent event = new PLG_AddEvent(redoItem);
        event.mPageIndex = mPageIndex;
        // Event and item share this NM, which ties the event to the annotation.
        event.mNM = redoItem.mNM;

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new DeleteUndoCallback(this));

        // Returns true whatever notifyEvent does with the event.
        return true;
    }

    @Override
    public boolean redo() {
        PLG_DeleteEvent event = new PLG_DeleteEvent(this);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new DeleteRedoCallback(this));

        return true;
    }
    
    @Override
    public boolean redoForOOM(){
    	return false;
    }

}
