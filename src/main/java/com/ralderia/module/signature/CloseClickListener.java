/*
 * Close-button handler that refreshes the fill-and-sign sign button through
 * SignatureModule.dismissFillAndSign.
 */
package com.ralderia.module.signature;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final SignatureModule module;

	CloseClickListener(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public void onClick(View view) {
		SignatureModule.dismissFillAndSign();
	}
}
