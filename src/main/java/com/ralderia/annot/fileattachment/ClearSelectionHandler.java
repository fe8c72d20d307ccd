/*
 * Clears the handler's editingAnnot whenever the event fires, whether or not it succeeded.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ClearSelectionHandler implements DM_Event.EventListener {
	final FileAttachmentAnnotHandler panel;
	
	ClearSelectionHandler(FileAttachmentAnnotHandler panel) {
		this.panel = panel;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		panel.editingAnnot = null;
	}
}
