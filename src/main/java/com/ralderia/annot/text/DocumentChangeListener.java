/*
 * On each selection change, refreshes module state by checking which side is active: the creation
 * tool gets a reset and a fresh OK button, while a selected existing note has its properties
 * loaded into the module. Nothing happens without an open document.
 */
package com.ralderia.annot.text;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class DocumentChangeListener implements SelectionChangeListener {
	final TextAnnotModule module;

	DocumentChangeListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onSelectionChanged(DocSelection previous, DocSelection current) {
		if (module.reader.getDocView().getDocument() == null) {
			return;
		}

		module.reader.getDocView().getDocument().canAddAnnot();

		if (module.reader.getToolManager().getActiveTool() == module.textAnnotation) {
			module.resetState();
			module.createOkButton();
		} else if (module.reader.getToolManager().getCurrentAnnotHandler() == module.textHandler) {
			module.loadAnnotProperties();
		}
	}
}
