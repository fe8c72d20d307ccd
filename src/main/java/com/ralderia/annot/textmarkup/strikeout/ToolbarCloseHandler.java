/*
 * Popup toolbar item tied to its owner; its layout callback only queries the tool manager's active
 * tool and changes no state.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;

import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

class ToolbarCloseHandler extends ToolbarPopupImpl {
	ToolbarCloseHandler(UndoController owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onLayout(int layout, int x, int y, int width) {
		AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();
	}

	final UndoController owner;
}
