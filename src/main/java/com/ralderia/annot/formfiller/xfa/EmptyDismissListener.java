/*
 * Dismiss listener whose callback is empty, so closing the dialog runs no handler action.
 */
package com.ralderia.annot.formfiller.xfa;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
	final XfaAnnotHandler handler;

	EmptyDismissListener(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
