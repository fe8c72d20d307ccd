/*
 * Tells the event manager that the reader's current document was reloaded, then updates that
 * document's state with 0, in that order.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;

class ReloadDocRunnable implements Runnable {
	final XfaAnnotHandler handler;
	final Integer value;

	ReloadDocRunnable(XfaAnnotHandler handler, Integer value) {
		this.handler = handler;
		this.value = value;
	}

	@Override
	public void run() {
		AppContext.getInstance().getEventManager().notifyDocumentReloaded(handler.reader.getDocView().getDocument());
		AppContext.getInstance().getEventManager().updateState(handler.reader.getDocView().getDocument(), 0);
	}
}
