/*
 * Receives the document-ready signal passed to login and moves the work onto the main handler,
 * where DocumentReadyTask updates the module's menu visibility.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class DocumentReadyForwarder implements ConnectPdfModule.DocumentReadyListener {

	final ConnectPdfModule owner;

	DocumentReadyForwarder(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onDocumentReady(DM_Document doc) {
		AppContext.getInstance().getThreadManager().getMainHandler()
				.post(new DocumentReadyTask(this, doc));
	}

}
