/*
 * Keeps the dialog's OK button in step with the edit box: on every text change it compares the box
 * with the annotation's stored contents and enables the button only while they differ.
 */
package com.ralderia.annot.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Annot;

class ContentsTextWatcher implements TextWatcher {
	final TextAnnotHandler owner;
	final DM_Annot annot;
	
	ContentsTextWatcher(TextAnnotHandler handler, DM_Annot annot) {
		this.owner = handler;
		this.annot = annot;
	}
	
	@Override
	public void afterTextChanged(Editable s) {	}
	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// the OK button is only active while the text differs from the stored contents
		if (!owner.contentEdit.getText().toString().equals(annot.getContents())) {
			// Each branch sets the text color along with the enabled flag, so the two always
			// match. Typing the original text back disables the button again.
			owner.okButton.setEnabled(true);
			owner.okButton.setTextColor(owner.context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "dlg_bt_text_selector",
					com.foxit.mobile.pdf.edit.R.color.dlg_bt_text_selector)));
		} else {
			owner.okButton.setEnabled(false);
			owner.okButton.setTextColor(owner.context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_grey_ff9a9a9a",
			com.foxit.mobile.pdf.edit.R.color.ui_color_grey_ff9b9b9b)));
		}
	}	
};
