/*
 * Completion listener that ignores the outcome; AddEventCallback passes one when repainting an
 * added annotation, whose refresh result needs no follow-up.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EmptyEventCallback implements DM_Event.EventListener {
	final AddEventCallback owner;

	EmptyEventCallback(AddEventCallback _owner) {
		super();
		owner = _owner;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {

	}
}
