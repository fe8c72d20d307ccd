/*
 * Empties the given text field when the attached view is clicked.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
	final LinkTool owner;
	final EditText editText;
	ClearTextClickListener(LinkTool owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Setting empty text also fires any TextWatcher on the field, so a clear-icon watcher
		// hides its icon.
		editText.setText("");
	}
}
