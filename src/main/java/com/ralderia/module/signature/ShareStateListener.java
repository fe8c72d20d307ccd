/*
 * Share-module callback that routes each share request to SignatureModule.onSignClicked.
 */
package com.ralderia.module.signature;

import com.ralderia.read.func.ShareModule;

class ShareStateListener implements ShareModule.ShareCallback {
	final SignatureModule module;
	ShareStateListener(SignatureModule module_a) {
		super();
		module = module_a;
	}

	@Override
	public void onShare() {
		module.onSignClicked();
	}

}
