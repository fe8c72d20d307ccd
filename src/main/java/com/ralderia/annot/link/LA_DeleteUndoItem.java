/*
 * Undo record for deleting a link annotation. Undo rebuilds the link from the item's old values
 * and re-adds it on the recorded page, while redo deletes it again. redoForOOM instead posts an
 * event with code 102 that carries this item to the tool manager.
 */
package com.ralderia.annot.link;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class LA_DeleteUndoItem extends LA_UndoItem {
	private static final long serialVersionUID = 1L;

	public LA_DeleteUndoItem(LinkAnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		LA_Annot annot = new LA_Annot(null);
		// true reads mOldDatas, the values the link had before it was deleted, so the restored
		// link matches the removed one.
		annot.setProperties(this, true);
		mAnnotHandler.addLinkAnnot(mPageIndex, annot, 0, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.dispatchDeleteEvent(this, false, false, null, null);
		return true;
	}
	
	@Override
	public boolean redoForOOM() {
		// The event is filled with the page, annotation id and this item so the receiver can
		// locate and replay the deletion.
		DM_Event event = new DM_Event(102);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Link", event,
				AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
		return true;
	}
}
