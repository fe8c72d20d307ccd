/*
 * Shows or hides a clear icon beside a text field as the field changes, re-checking after every
 * edit so the icon appears only while the field holds text.
 */
package com.ralderia.annot.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralderia.app.util.StringUtil2;

class ClearButtonWatcher implements TextWatcher {
	final LinkTool owner;
	final EditText editText;
	final ImageView clearView;
	ClearButtonWatcher(LinkTool owner, EditText editText, ImageView clearView) {
		this.owner = owner;
		this.editText = editText;
		this.clearView = clearView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field's own text rather than the Editable passed in. An empty field hides the
		// icon with INVISIBLE, which keeps its layout space so neighbouring views do not shift.
		if (StringUtil2.isEmpty(editText.getText().toString())) {
			clearView.setVisibility(View.INVISIBLE);
		} else
			clearView.setVisibility(View.VISIBLE);
	}
}
