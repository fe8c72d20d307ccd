/*
 * Undo entry for an added strikeout. Undo builds a delete item with the same NM and page and sends
 * it to the tool manager as a delete event. Redo resends this item as an add event. The OOM
 * variant sends the add event through notifyEventOther with no callback and returns false.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class STO_AddUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		// Only NM and page index are copied, since those are the only fields the delete event
		// reads from the item.
		STO_DeleteUndoItem undoItem = new STO_DeleteUndoItem();
		undoItem.mNM = mNM;
		undoItem.mPageIndex = mPageIndex;
		
		STO_DeleteEvent event = new STO_DeleteEvent(undoItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;

		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new AddUndoCallback(this));
		
		return true;
	}

	@Override
	public boolean redo() {
		STO_AddEvent event = new STO_AddEvent(this);
		event.mTag = 1;
		// Reassigns the page index the event constructor already copied; the cast below yields
		// this same item.
		event.mPageIndex = event.mUndoItem.mPageIndex;
		STO_AddUndoItem undoItem = (STO_AddUndoItem) event.mUndoItem;
		
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new RedoAddCallback(this, undoItem));
		
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redoForOOM() {
		STO_AddEvent event = new STO_AddEvent(this);
		
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "StrikeOut", event, document, null);
		
		return false;
	}
}
