/*
 * Relays the outcome of a page event to the owning task's attachment callback, passing no
 * annotation and no path.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ApplyAnnotCompleteHandler implements DM_Event.EventListener {
	final ApplyAnnotTask task;
	
	ApplyAnnotCompleteHandler(ApplyAnnotTask task) {
		this.task = task;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page pageS) {
		task.callback.onAnnotSaved(success, null, null);
	}
}
