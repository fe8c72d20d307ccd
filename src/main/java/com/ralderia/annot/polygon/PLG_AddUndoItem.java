/*
 * Undo entry for adding a polygon annotation. Undo posts a delete event built from a fresh delete
 * item, and redo posts an add event that carries this item. Both go through the tool manager with
 * the current document.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class PLG_AddUndoItem extends PLG_UndoItem {
	private static final long serialVersionUID = 7976765057429433930L;

	public PLG_AddUndoItem() {
        // Operation code 101 marks this item as an add.
        mOpType = 101;
    }

    @Override
    public boolean undo() {
        // Only page index, NM and type are copied into the delete item; its other properties stay
        // at their defaults.
        PLG_DeleteUndoItem redoItem = new PLG_DeleteUndoItem();
        redoItem.mPageIndex = mPageIndex;
        redoItem.mNM = mNM;
        redoItem.mType = mType;

        PLG_DeleteEvent event = new PLG_DeleteEvent(redoItem);
        event.mPageIndex = mPageIndex;
        event.mNM = redoItem.mNM;

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new AddUndoCallback(this));

        // Returns true whatever notifyEvent does with the event.
        return true;
    }

    @Override
    public boolean redo() {
        PLG_AddEvent event = new PLG_AddEvent(this);
        event.mPageIndex = mPageIndex;
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, event.mUndoItem.mType, event, doc, new AddRedoCallback(this));

        return true;
    }
    
    @Override
    public boolean redoForOOM(){
    	return false;
    }

}
