/*
 * Returns true for every touch, which consumes it so the view's own touch handling never runs and
 * touches stop here.
 */
package com.ralderia.annot.fileattachment;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
	final FileAttachmentAnnotHandler panel;
	
	PanelTouchListener(FileAttachmentAnnotHandler panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return true;
	}
}
