/*
 * Turns the keyboard's Done or Next action in a text field into the dialog's action with id 4.
 */
package com.ralderia.annot.link;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralderia.view.dialog.match.UIMatchDialog;

class SearchEditorListener implements TextView.OnEditorActionListener {
	final LinkTool owner;
	final UIMatchDialog dialog;
	SearchEditorListener(LinkTool owner, UIMatchDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next is consumed as well as Done, so focus does not move to the following field. Other
		// actions return false, which keeps the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			dialog.performAction(4L);
			return true;
		}
		return false;
	}
}
