/*
 * Handles Cancel in the export file-name dialog: the dialog closes, and no path is built and
 * nothing is exported.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class CancelClickListener implements View.OnClickListener {
	final ExportNameDialogListener listener;
	final PermissionDialog dialog;

	CancelClickListener(ExportNameDialogListener listener, PermissionDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
