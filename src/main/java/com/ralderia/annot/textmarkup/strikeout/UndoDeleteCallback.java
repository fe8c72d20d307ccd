package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after undoing a delete and puts the strikeout back on the page from the add item built for
 * it.
 */
class UndoDeleteCallback implements DM_Event.EventListener {
	final STO_DeleteUndoItem item;
	final STO_AddUndoItem addItem;

	UndoDeleteCallback(STO_DeleteUndoItem item, STO_AddUndoItem addItem) {
		this.item = item;
		this.addItem = addItem;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (!success || page == null) {
			return;
		}
		page.retain();
		STO_UndoSupport.addFromItem(page, addItem);
		page.release();
	}
}
