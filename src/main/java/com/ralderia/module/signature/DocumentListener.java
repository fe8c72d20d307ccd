/*
 * Updates the sign button when a document opens; closing a document changes nothing.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocumentListener implements DocView.DocumentListener {
	final SignatureModule module;

	DocumentListener(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onDocumentOpened(DM_Document document) {
		// Only documents with a non-zero XFA type change the button, and only once it exists; it
		// is then enabled exactly when the document allows adding annotations.
		if(document.getXfaType() != 0 && module.signButton != null)
		{
			if(document.canAddAnnot())
				module.signButton.setEnabled(true);
			else
				module.signButton.setEnabled(false);
		}
	}

	@Override
	public void onDocumentClosed(DM_Document document) {
	}

}
