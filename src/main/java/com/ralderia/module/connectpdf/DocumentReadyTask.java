/*
 * Main-thread step of the document-ready path: applies updateMenuVisibility to the document that
 * was captured when the task was posted.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Document;

class DocumentReadyTask implements Runnable {

	final DocumentReadyForwarder forwarder;
	final DM_Document document;

	DocumentReadyTask(DocumentReadyForwarder forwarder, DM_Document doc) {
		this.forwarder = forwarder;
		this.document = doc;
	}

	@Override
	public void run() {
		forwarder.owner.updateMenuVisibility(document);
	}

}
