/*
 * Keeps the handler's current annotation in step with the document: when any event fires, it
 * stores its annotation in the handler only if the document still reports that same object as
 * current. The check uses identity, not equals, and it ignores success and progress.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotListener implements DM_Event.EventListener {
	
	final MultimediaAnnotHandler host;
	final DM_Annot annot;
	final DM_Document document;
	
	CurrentAnnotListener(MultimediaAnnotHandler host, DM_Annot annot, DM_Document document){
		this.host = host;
		this.annot = annot;
		this.document = document;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int progress, DM_Page extra) {
		if (annot == document.getCurrentAnnot()) {
			host.currentAnnot = annot;
		}
	}

}
