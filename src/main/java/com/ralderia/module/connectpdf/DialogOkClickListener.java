/*
 * Closes the permission error dialog that RegisterVersionCheckCallback built once OK is pressed. A
 * tap that StringUtil2 flags as a fast double click is ignored and leaves the dialog open.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;

class DialogOkClickListener implements View.OnClickListener {
	final RegisterVersionCheckCallback callback;

	final PermissionDialog dialog;

	DialogOkClickListener(RegisterVersionCheckCallback callback,
			PermissionDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(StringUtil2.isFastDoubleClick())
			return;
		dialog.dismiss();
	}
}
