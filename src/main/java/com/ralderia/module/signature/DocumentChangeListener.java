/*
 * Receives the selection-change events registered in SignatureModule.loadModule and compares the
 * source selection with the module's signature controller.
 */
package com.ralderia.module.signature;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class DocumentChangeListener implements SelectionChangeListener {
	final SignatureModule module;

	DocumentChangeListener(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onSelectionChanged(DocSelection srcSel, DocSelection dstSel) {
		if (srcSel != module.signView) {
			SignatureController controller = module.signView;
		}
	}
}
