/*
 * Clears a handler's editing state after a deselection refresh, unless its editing annotation has
 * become current again in the meantime.
 */
package com.ralderia.doc.model;

class ResetStateListener implements DM_Event.EventListener {
	final AnnotHandler handler;

	ResetStateListener(AnnotHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean result, int errCode, DM_Page page) {
		if(handler.editingAnnot != handler.docView.getDocument().getCurrentAnnot()){
			handler.resetState();
		}
	}
}
