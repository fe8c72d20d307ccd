/*
 * Cancel handler for a CommonAlertDialog: on cancel it dismisses the dialog first, then finishes
 * the owning conversion activity, closing the screen.
 */
package com.calrilin.pdf365.view;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class CancelDialogListener implements CommonAlertDialog.CancelClickCallback {

	final BaseConvertActivity activity;
	final CommonAlertDialog dialog;

	CancelDialogListener(BaseConvertActivity activity, CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancelClick() {
		dialog.dismiss();
		activity.finish();
	}

}
