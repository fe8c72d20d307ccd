package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after redoing a change and puts the new values back on the strikeout.
 */
class RedoModifyCallback implements DM_Event.EventListener {
	final STO_ModifyUndoItem item;

	RedoModifyCallback(STO_ModifyUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (!success || page == null) {
			return;
		}
		page.retain();
		STO_UndoSupport.modifyByItem(page, item);
		page.release();
	}
}
