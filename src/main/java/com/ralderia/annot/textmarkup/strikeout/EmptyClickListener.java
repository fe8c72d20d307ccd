/*
 * Click listener holding its owner whose onClick does nothing, so clicks have no effect.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	EmptyClickListener(UndoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}

	final UndoController owner;
}
