package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after redoing a delete and removes the strikeout again.
 */
class RedoDeleteCallback implements DM_Event.EventListener {
	final STO_DeleteUndoItem item;

	RedoDeleteCallback(STO_DeleteUndoItem item) {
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
