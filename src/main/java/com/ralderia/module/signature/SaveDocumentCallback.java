/*
 * Handles the result of sharing a just-saved document: on success it refreshes the fill-and-sign
 * button if the module's signature view is still the active tool.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.ShareUtil;

class SaveDocumentCallback extends ShareUtil.ResultCallback {
	final SaveCallback outer;
	
	SaveDocumentCallback(SaveCallback saveCallback) {
		outer = saveCallback;
	}

	@Override
	public void onResult(boolean success) {
		if (success && AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == outer.outer.signView)
			SignatureModule.dismissFillAndSign();
	}
}
