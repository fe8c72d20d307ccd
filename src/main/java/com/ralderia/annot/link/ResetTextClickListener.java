/*
 * Clears the given text field when the attached view is clicked, leaving it empty rather than
 * restoring any earlier value.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.EditText;

class ResetTextClickListener implements View.OnClickListener {
	final LinkTool owner;
	final EditText editText;
	ResetTextClickListener(LinkTool owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
