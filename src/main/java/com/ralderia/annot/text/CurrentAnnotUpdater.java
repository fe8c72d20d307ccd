/*
 * Event listener that, when it fires, makes its annotation the handler's editingAnnot, but only if
 * it is still the document's current annotation.
 */
package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotUpdater implements EventListener {		
	final TextAnnotHandler owner;
	final DM_Annot annot;
	
	CurrentAnnotUpdater(TextAnnotHandler handler, DM_Annot a) {
		this.owner = handler;
		this.annot = a;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		// This is a reference comparison. If another annotation became current in the meantime,
		// editingAnnot is left as it was.
		if (annot == owner.readerContext.getDocView().getDocument().getCurrentAnnot())
		{
			owner.editingAnnot = annot;
		}
	}
};
