/*
 * Watches reader state changes; when the new state is 4 and the reader context's document exists
 * and allows annotations, it reads that document's handle.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppContext;
import com.ralderia.read.DocumentChangeListener;

class PageEventListener implements DocumentChangeListener {
	final TextAnnotModule module;

	PageEventListener(TextAnnotModule module) {
		this.module = module;
	}


	@Override
	public void onStateChanged(int oldState, int newState) {
		// The null check comes first, so canAddAnnot is only called when a document is open.
		if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null && newState == 4
				&& AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
			int hDoc = module.reader.getDocView().getDocument().getFileDescriptor().docHandle;
		}
	}
}
