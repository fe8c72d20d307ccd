/*
 * When the event fires, sets the handler's editingAnnot back to annot, but only if it is still the
 * document's current annotation by reference; the event's success flag is ignored.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RestoreSelectionHandler implements DM_Event.EventListener {
	final FileAttachmentAnnotHandler panel;
	final DM_Annot annot;
	final DM_Document document;
	
	RestoreSelectionHandler(FileAttachmentAnnotHandler panel, DM_Annot annot, DM_Document document) {
		this.panel = panel;
		this.annot = annot;
		this.document = document;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (annot == document.getCurrentAnnot()) {
			panel.editingAnnot = annot;
		}
	}
}
