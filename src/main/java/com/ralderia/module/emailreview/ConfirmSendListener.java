/*
 * Click handler for the OK button of the "nothing to send" dialog: it closes the dialog, then has
 * the plugin's controller send the review anyway.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class ConfirmSendListener implements android.view.View.OnClickListener {
	final SendClickListener parent;
	final PermissionDialog dialog;
	ConfirmSendListener(final SendClickListener _parent,final PermissionDialog _dialog) {
		parent=_parent;
		dialog=_dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.owner.controller.sendReview();
	}
}
