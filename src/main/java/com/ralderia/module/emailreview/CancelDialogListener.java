package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.view.dialog.ConfirmDialog;

class CancelDialogListener implements android.view.View.OnClickListener {
	final SendClickListener parent;
	final ConfirmDialog dialog;
	CancelDialogListener(final SendClickListener _parent, final ConfirmDialog _dialog) {
		parent=_parent;
		dialog=_dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
