/*
 * Shows the text editor when the given value is exactly 1 and hides it for any other value.
 */
package com.ralderia.annot.formfiller.xfa;

class ResultRunnable implements Runnable {
	final XfaAnnotHandler handler;
	final Integer value;

	ResultRunnable(XfaAnnotHandler handler, Integer value) {
		this.handler = handler;
		this.value = value;
	}

	@Override
	public void run() {
		if (this.value.intValue() == 1) {
			this.handler.showEditor();
		} else {
			this.handler.hideEditor();
		}
	}
}
