/*
 * Entry point of the register flow once UiTaskRunner reports back. It stops on failure or on a
 * fast double click. Otherwise it asks the module to ensure an account and run the version check
 * with a RegisterVersionCheckCallback.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.common.SimpleCallback;

class RegisterVersionTask extends SimpleCallback<Void, Void, Void> {

	final RegisterVersionMenuListener listener;

	RegisterVersionTask(RegisterVersionMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success, Void p1,
			Void p2, Void p3) {
		if (!success)
			return;
		if(StringUtil2.isFastDoubleClick())
			return;
		listener.owner
				.ensureFoxitAccount(new RegisterVersionCheckCallback(this));

	}
}
