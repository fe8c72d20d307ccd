/*
 * Wraps another click listener: a click first dismisses the permission dialog and then forwards
 * the same view to the wrapped listener.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DialogDismissClickListener implements View.OnClickListener {
	final DocumentEventListener owner;
	final PermissionDialog dialog;
	final View.OnClickListener clickListener;

	DialogDismissClickListener(DocumentEventListener owner, PermissionDialog dialog,
			View.OnClickListener clickListener) {
		this.owner = owner;
		this.dialog = dialog;
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		clickListener.onClick(view);
	}
}
