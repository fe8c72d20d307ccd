/*
 * Cancel on the replace-file prompt closes the prompt and opens the export menu again, so another
 * format or name can be picked.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class OverwriteCancelListener implements View.OnClickListener {
	final ExportConfirmClickListener owner;
	final PermissionDialog dialog;

	OverwriteCancelListener(ExportConfirmClickListener owner, PermissionDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.owner.listener.handler.showExportMenu();
	}
}
