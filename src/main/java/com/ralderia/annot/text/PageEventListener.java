package com.ralderia.annot.text;

import com.ralderia.app.AppContext;
import com.ralderia.read.StateChangeListener;

class PageEventListener implements StateChangeListener {
	final TextAnnotModule module;

	PageEventListener(TextAnnotModule module) {
		this.module = module;
	}


	@Override
	public void onStateChanged(int oldState, int newState) {
		// Acts only when a document is open, it accepts annotations, and newState is 4.
		if (AppContext.getInstance().getReader().getDocViewer().getDocument() != null && newState == 4
				&& AppContext.getInstance().getReader().getDocViewer().getDocument().canAddAnnot()) {
			int hDoc = module.reader.getDocViewer().getDocument().getFileDescriptor().docHandle;
		}
	}
}
