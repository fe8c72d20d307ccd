/*
 * Reports the result of a data export. On success it notifies the event manager for the reader's
 * current document, and on failure it shows the export-error toast.
 */
package com.ralderia.annot.formfiller.xfa;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class ExportResultCallback extends SimpleCallback<Integer, Void, Void> {
	final XfaAnnotHandler handler;

	ExportResultCallback(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(boolean success, Integer value, Void in, Void ret) {
		if (success) {
			// The integer result value is not consulted; only the success flag picks the branch.
			AppContext.getInstance().getEventManager().onDataExported(AppContext.getInstance().getReaderContext().getDocView().getDocument(), 1, 1);
		} else {
			AppContext.getInstance().getToastManager().show(com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getString(R.string.formfiller_export_error));
		}
	}
}
