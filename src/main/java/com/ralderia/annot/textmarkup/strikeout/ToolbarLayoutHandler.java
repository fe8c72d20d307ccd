/*
 * Color picker toolbar item tied to its owner. On layout it acts only when the owner is the tool
 * manager's active tool and its toolbar is shown, and then reads the owner's page view rect on
 * screen.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
import android.graphics.Rect;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.view.toolbar.items.ColorCirclePicker;

class ToolbarLayoutHandler extends ColorCirclePicker {
	ToolbarLayoutHandler(UndoController owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onLayout(int layout, int x, int y, int width) {
		DocSelection currentSelection = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();

		// Compared by reference, so the check fails whenever any other tool is active.
		if (currentSelection == owner && owner.toolbar.isShown()) {
			Rect rect = new Rect();
			owner.pageView.getGlobalVisibleRect(rect);
		}
	}

	final UndoController owner;
}
