/*
 * Completion listener that clears the owner's pending annotation and then forwards the event to
 * the wrapped callback, if there is one.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ResetAnnotCallback implements DM_Event.EventListener {
	ResetAnnotCallback(UndoController owner, DM_Event.EventListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page temp) {
		// With no page, the pending annotation stays set and the wrapped callback is never called.
		if (temp == null) {
			return;
		}

		temp.retain();

		owner.pendingAnnot = null;

		if (callback != null) {
			callback.onEvent(event, success, errorCode, temp);
		}
		
		temp.release();
	}

	final UndoController owner;
	final DM_Event.EventListener callback;
}
