package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after redoing an add and puts the strikeout described by undoItem back on the page.
 */
class RedoAddCallback implements DM_Event.EventListener {
	final STO_AddUndoItem item;
	final STO_AddUndoItem undoItem;

	RedoAddCallback(STO_AddUndoItem item, STO_AddUndoItem undoItem) {
		this.item = item;
		this.undoItem = undoItem;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (!success || page == null) {
			return;
		}
		page.retain();
		STO_UndoSupport.addFromItem(page, undoItem);
		page.release();
	}
}
