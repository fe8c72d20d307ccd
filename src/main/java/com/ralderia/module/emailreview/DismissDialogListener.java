package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * OK handler for the warning dialog that processReviewXml shows when the review is recorded for
 * another file; it only closes the dialog.
 */
class DismissDialogListener implements android.view.View.OnClickListener {
	final EmailReviewManager owner;
	final PermissionDialog dialog;
	DismissDialogListener(final EmailReviewManager _owner,final PermissionDialog _dialog)
	{
		owner=_owner;
		dialog=_dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
