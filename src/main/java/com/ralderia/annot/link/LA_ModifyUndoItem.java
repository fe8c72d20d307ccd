/*
 * Undo record for changing a link annotation. Undo and redo both go through dispatchModifyEvent
 * and differ only in the second argument, true for undo and false for redo. redoForOOM instead
 * posts an event with code 103 that carries this item to the tool manager.
 */
package com.ralderia.annot.link;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class LA_ModifyUndoItem extends LA_UndoItem {
	private static final long serialVersionUID = 1L;

	public LA_ModifyUndoItem(LinkAnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler.dispatchModifyEvent(this, true, true, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.dispatchModifyEvent(this, false, true, false, false, null, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(103);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Link", event,
				AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
		return true;
	}
}
