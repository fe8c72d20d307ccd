package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the selected strikeout was repainted, it is kept as the pending annotation while it is
 * still the document's current one.
 */
class SelectRefreshCallback implements DM_Event.EventListener {
	final StrikeOutHandler handler;
	final DM_Annot annot;
	final DM_Document document;

	SelectRefreshCallback(StrikeOutHandler handler, DM_Annot annot, DM_Document document) {
		this.handler = handler;
		this.annot = annot;
		this.document = document;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (success && annot == document.getCurrentAnnot()) {
			handler.pendingAnnot = annot;
		}
	}
}
