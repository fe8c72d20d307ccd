/*
 * Resets the handler's current annotation and modified flag when an event completes, whether it
 * succeeded or failed.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ClearStateListener implements DM_Event.EventListener {
	final MultimediaAnnotHandler owner;

	ClearStateListener(MultimediaAnnotHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
		owner.currentAnnot = null;
		owner.modified = false;
	}
}
