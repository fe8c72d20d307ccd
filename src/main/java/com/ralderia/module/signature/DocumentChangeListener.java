package com.ralderia.module.signature;

import com.ralderia.app.listener.ToolChangeListener;
import com.ralderia.doc.DocSelection;

/**
 * Receives tool changes, as registered in SignatureModule.onLoad.
 */
class DocumentChangeListener implements ToolChangeListener {
	final SignatureModule module;

	DocumentChangeListener(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onToolChanged(DocSelection srcSel, DocSelection dstSel) {
		if (srcSel != module.signView) {
			SignatureController controller = module.signView;
		}
	}
}
