/*
 * Event completion callback that refreshes the document view's pages whatever the success flag or
 * result value is.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.common.SimpleCallback;

class RefreshTask extends SimpleCallback<Integer, Void, Void> {
	final XfaAnnotHandler handler;

	RefreshTask(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(boolean success, Integer value, Void in, Void ret) {
		this.handler.reader.getDocView().refreshPages();
	}
}
