/*
 * Turns the keyboard's Done action in a text field into the dialog's action with id 4.
 */
package com.ralderia.annot.link;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralderia.view.dialog.match.UIMatchDialog;

class EnterKeyListener implements TextView.OnEditorActionListener {
	final LinkTool owner;
	final UIMatchDialog dialog;
	EnterKeyListener(LinkTool owner, UIMatchDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done is consumed. Returning false for other actions lets the default editor
		// handling run.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			dialog.performAction(4L);
			return true;
		}
		return false;
	}
}
