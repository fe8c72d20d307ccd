/*
 * Click listener that shows the property bar and places it at the owner's page view rect on
 * screen.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class VisibleRectClickListener implements View.OnClickListener {
	VisibleRectClickListener(UndoController owner, Rect rect) {
		this.owner = owner;
		this.rect = rect;
	}

	@Override
	public void onClick(View v) {
		owner.undoController.getMainFrame().getPropertyBar().setVisible(true);
		// The shared Rect is filled in place on each click, then copied into a new RectF for the
		// property bar.
		owner.pageView.getGlobalVisibleRect(rect);
		owner.undoController.getMainFrame().getPropertyBar()
				.showRect(new RectF(rect), true);
	}

	final UndoController owner;
	final Rect rect;
}
