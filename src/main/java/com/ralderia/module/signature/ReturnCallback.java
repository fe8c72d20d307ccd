/*
 * Handles the result of sharing an unmodified document: a successful share refreshes the
 * fill-and-sign button if the signature view is still the active tool.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.ShareUtil;

class ReturnCallback extends ShareUtil.ResultCallback {
	final SignatureModule module;
	
	ReturnCallback(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onResult(boolean success) {
		if (success && AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == module.signView)
			SignatureModule.dismissFillAndSign();
	}
}
