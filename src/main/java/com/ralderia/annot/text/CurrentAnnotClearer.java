/*
 * Event listener that clears the handler's editingAnnot whenever it fires, ignoring the event's
 * success flag, error and page.
 */
package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotClearer implements EventListener {
	final TextAnnotHandler owner;
	CurrentAnnotClearer(TextAnnotHandler handler) {
		this.owner = handler;
	}
		
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		owner.editingAnnot = null;
	}
}
