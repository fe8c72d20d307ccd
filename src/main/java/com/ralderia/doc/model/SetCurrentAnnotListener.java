/*
 * After a selection refresh, makes the annotation the handler's editing annotation with a fresh
 * backup clone, but only if it is still the document's current one.
 */
package com.ralderia.doc.model;

class SetCurrentAnnotListener implements DM_Event.EventListener{
	final AnnotHandler handler;
	final DM_Annot annot;

	SetCurrentAnnotListener(AnnotHandler handler, DM_Annot annot) {
		this.handler = handler;
		this.annot = annot;
	}
	
	@Override
	public void onEvent(DM_Event event,boolean result, int errCode,
			DM_Page page) {
		if(annot == handler.docView.getDocument().getCurrentAnnot()){
			handler.annotBackup = annot.clone();
			handler.editingAnnot = annot;
		}
	}
}
