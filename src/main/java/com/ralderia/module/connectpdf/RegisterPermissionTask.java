/*
 * Continues the register flow after the login prompt from ensureFoxitAccount. A successful login
 * runs the version check through runRegisterTask with the original request. A failed one shows a
 * toast saying the user lacks the needed account, and no progress dialog is opened.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;

class RegisterPermissionTask extends SimpleCallback<Void, Void, Void> {

	final ConnectPdfModule owner;
	final ResultCallback request;

	RegisterPermissionTask(ConnectPdfModule owner,
			ResultCallback request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void onResult(boolean success,
			Void p1, Void p2, Void p3) {
		if (success) {
			owner.runRegisterTask(request);
		} else {
			AppContext
					.getInstance()
					.getToastManager()
					.show(
							AppResource
									.getString("connected_pdf_register_new_version_not_foxit_user",
											R.string.connected_pdf_register_new_version_not_foxit_user));
		}
	}
}
