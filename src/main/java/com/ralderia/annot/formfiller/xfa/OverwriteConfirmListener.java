/*
 * OK on the replace-file prompt closes the prompt and exports the data to the existing path that
 * raised the prompt.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class OverwriteConfirmListener implements View.OnClickListener {
	final ExportConfirmClickListener owner;
	final PermissionDialog dialog;
	final String path;

	OverwriteConfirmListener(ExportConfirmClickListener owner, PermissionDialog dialog, String path) {
		this.owner = owner;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.owner.listener.handler.exportData(this.path);
	}
}
