package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after undoing an add and removes the strikeout again.
 */
class AddUndoCallback implements DM_Event.EventListener {
	final STO_AddUndoItem item;

	AddUndoCallback(STO_AddUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (!success || page == null) {
			return;
		}
		page.retain();
		STO_UndoSupport.removeByItem(page, item);
		page.release();
	}
}
