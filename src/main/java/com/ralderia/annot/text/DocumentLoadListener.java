/*
 * Registered by the module with the app event manager to be told when a document finishes loading;
 * on each load it reads that document's handle.
 */
package com.ralderia.annot.text;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentLoadListener extends DocEventAdapter {
	final TextAnnotModule module;

	DocumentLoadListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onDocumentLoaded(DM_Document document, int percent, int status) {
		int hDoc = document.getFileDescriptor().docHandle;
	}
}
