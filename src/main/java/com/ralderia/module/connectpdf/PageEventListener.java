/*
 * Recomputes the connected-document menu visibility whenever the reader reports a document state
 * change. The status values are ignored; the doc view's current document is used, and nothing
 * happens when it is null.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

class PageEventListener implements DocumentChangeListener {

	final ConnectPdfModule owner;

	PageEventListener(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int oldDocStatus, int newDocStatus) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView()
				.getDocument();
		if (doc != null)
			owner.updateMenuVisibility(doc);
	}

}
