/*
 * Completion callback for the import event that redraws the document's pages whatever the outcome,
 * so imported field values show.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.common.SimpleCallback;

class ImportDoneCallback extends SimpleCallback<Integer, Void, Void> {
	final ImportDialogListener listener;

	ImportDoneCallback(ImportDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success, Integer value, Void in, Void ret) {
		this.listener.handler.reader.getDocView().refreshPages();
	}
}
