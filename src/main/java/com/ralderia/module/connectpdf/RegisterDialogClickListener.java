/*
 * On confirm, closes the register dialog. If a record callback is set, it then passes the two
 * edit-text values to it as a key/value UrlPair.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

class RegisterDialogClickListener implements View.OnClickListener {
	final CTPDRM_RegisterNewVersionDialog dialog;

	RegisterDialogClickListener(CTPDRM_RegisterNewVersionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		if (dialog.recordCallback != null) {
			UrlPair docPair = new UrlPair();
			docPair.key = dialog.keyEditText.getText().toString();
			docPair.value = dialog.valueEditText.getText().toString();
			dialog.recordCallback.onRecordReady(docPair);
		}
	}
}
