/*
 * Undo entry for a change to a polygon annotation's properties. Undo builds a new modify item
 * whose current values are this item's old values and posts it. Redo posts this item's own current
 * values. Both go through the tool manager as modify events.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class PLG_ModifyUndoItem extends PLG_UndoItem {
	private static final long serialVersionUID = -1L;

	public PLG_ModifyUndoItem() {
        // Operation code 103 marks this item as a modify.
        mOpType = 103;
    }

    @Override
    public boolean undo() {
    	PLG_ModifyUndoItem redoItem = new PLG_ModifyUndoItem();
        redoItem.mPageIndex = mPageIndex;
        redoItem.mType = mType;
        redoItem.mNM = mNM;

        // The old general values become the redo item's current values, so the modify event sets
        // the annotation to what the mOld fields hold.
        redoItem.mFlags = mOldFlags;
        redoItem.mSubject = mOldSubject;
        redoItem.mIntent = mOldIntent;
        redoItem.mColor = mOldColor;
        redoItem.mOpacity = mOldOpacity;
        redoItem.mBBox = mOldBBox;
        redoItem.mLineWidth = mOldLineWidth;
        redoItem.mBorderStyle = mOldBorderStyle;
        redoItem.mDashes = mOldDashes;
        redoItem.mAuthor = mOldAuthor;
        redoItem.mCreationDate = mOldCreationDate;
        redoItem.mModifiedDate = mOldModifiedDate;
        redoItem.mContents = mOldContents;
        redoItem.mReplyType = mOldReplyType;
        redoItem.mReplyTo = mOldReplyTo;
        
        // PLG-UndoItem
        redoItem.setVertices(mOldVertices);
        // The polygon fields follow the same swap; the fill color is copied even when the old fill
        // flag is 0.
        redoItem.setHasFillColor(mOldHasFillColor);
        redoItem.setFillColor(mOldFillColor);
        redoItem.setStartArrowStyle(mOldStartArrowStyle);
        redoItem.setEndArrowStyle(mOldEndArrowStyle);
        redoItem.setBEStyle(mOldBEStyle);
        redoItem.setBEType(mOldBEType);

        PLG_ModifyEvent event = new PLG_ModifyEvent(redoItem);
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new ModifyCallback(this));
        
        return true;
    }

    @Override
    public boolean redo() {
        // Redo needs no new item, because this item's current fields already hold the values to
        // apply.
        PLG_ModifyEvent event = new PLG_ModifyEvent(this);
        event.mPageIndex = mPageIndex;

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new ModifyRedoCallback(this));

        return true;
    }
    
    @Override
    public boolean redoForOOM(){
    	return false;
    }

}
