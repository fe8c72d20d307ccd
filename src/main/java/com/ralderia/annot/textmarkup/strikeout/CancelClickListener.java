/*
 * Click listener that puts the owner's undo controller into state 4 and then clears the document
 * view's selection.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

import com.ralderia.doc.DocSelection;

class CancelClickListener implements View.OnClickListener {
	CancelClickListener(UndoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.undoController.setState(4);
		owner.undoController.getDocView().setSelection((DocSelection) null);
	}

	final UndoController owner;
}
