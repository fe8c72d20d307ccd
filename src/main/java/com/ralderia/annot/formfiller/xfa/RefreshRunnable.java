/*
 * Runnable that calls the handler's refresh, so the refresh can be posted to another thread.
 */
package com.ralderia.annot.formfiller.xfa;

class RefreshRunnable implements Runnable {
	final XfaAnnotHandler handler;

	RefreshRunnable(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.refresh();
	}
}
