/*
 * Scrolls the document view so that a field rectangle on the given page is visible, and refreshes
 * the bottom offset before and after the scroll.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.doc.model.DM_RectF;

class UpdateRectRunnable implements Runnable {
	final Integer value;
	final DM_RectF rect;
	final XfaAnnotHandler handler;

	UpdateRectRunnable(XfaAnnotHandler handler, Integer value, DM_RectF rect) {
	    this.handler = handler;
	    this.value = value;
	    this.rect = rect;
	}

	@Override
	public void run() {
		if (this.handler.reader.getDocView().getBottomOffset() != 0) {
			this.handler.refreshOffset();
		}
		// With no page view for that index, the bottom offset is reset to zero and nothing
		// scrolls.
		if (this.handler.reader.getDocView().getPageView(this.value.intValue()) == null) {
			this.handler.applyBottomOffset(0, 0);
			return;
		}

		this.handler.scrollToRect(this.value.intValue(), this.rect.toRectF());
		if (this.handler.reader.getDocView().getBottomOffset() != 0) {
			this.handler.refreshOffset();
		}
	}
}
