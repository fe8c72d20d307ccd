/*
 * Click handler for the OK item built in createOkButton; a click clears whatever tool is active,
 * which ends note creation.
 */
package com.ralderia.annot.text;

import android.view.View;

import com.ralderia.doc.DocSelection;

class CloseClickListener implements View.OnClickListener {
	final TextAnnotModule module;

	CloseClickListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.reader.getToolManager().setActiveTool((DocSelection) null);
	}
}
