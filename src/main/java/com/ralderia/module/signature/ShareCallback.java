/*
 * Handles the result of the signature controller's tryShare. Success continues to saveAndShare;
 * failure shows a share-failed toast and nothing is shared.
 */
package com.ralderia.module.signature;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;

class ShareCallback extends SimpleCallback {
	final SignatureModule module;
	
	ShareCallback(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onResult(boolean success, Object result, Object process, Object clientData) {
		if(success)
			module.saveAndShare();
		else
			AppContext.getInstance().getToastManager().show(AppResource.getString("sg_signer_share_failed", R.string.sg_signer_share_failed));
	}
}
