package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the deselected strikeout was repainted, no annotation is pending any more.
 */
class UnselectRefreshCallback implements DM_Event.EventListener {
	final StrikeOutHandler handler;

	UnselectRefreshCallback(StrikeOutHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		handler.pendingAnnot = null;
	}
}
