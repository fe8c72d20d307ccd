/*
 * Click handler that closes its dialog directly with Dialog.dismiss, rather than through the app's
 * dialog manager used by the apply button.
 */
package com.ralderia.annot.text;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final TextAnnotHandler owner;
	final Dialog dialog;
	
	DismissDialogListener(TextAnnotHandler handler, Dialog dlg) {
		this.owner = handler;
		this.dialog = dlg;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
