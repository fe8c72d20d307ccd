/*
 * On each reader state change, re-evaluates the sign button for the open document: files of
 * category 3 disable it, and for others it is enabled exactly when annotations can be added.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.app.AppContext;

class ViewChangeListener implements DocumentChangeListener {
	final SignatureModule module;
	ViewChangeListener(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onStateChanged(int newMode, int oldMode) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		// With no document open, the button keeps its current state.
		if (doc == null) return;
		if (doc.getFileDescriptor().fileCategory == 3) {
			// This listener is registered in loadModule before initSignButton runs, so the button
			// may still be null.
			if (module.signButton != null) {
				module.signButton.setEnabled(false);
			}
			return;
		}
		if(module.signButton != null)
		{
			if(AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot())
				module.signButton.setEnabled(true);
			else
				module.signButton.setEnabled(false);
		}
	}
}
