/*
 * Runs on the UI thread and invalidates only the caret's page-view rectangle, so each blink
 * redraws just that area of the page.
 */
package com.ralderia.annot.formfiller.xfa;

import android.graphics.RectF;

import com.ralderia.doc.PageView;

class CaretRectUpdater implements Runnable {
	final PageView page;
	final RectF rect;
	final CaretBlinkTask task;

	CaretRectUpdater(CaretBlinkTask task, PageView page, RectF rect) {
	    this.task = task;
	    this.page = page;
	    this.rect = rect;
	}

	@Override
	public void run() {
		this.page.invalidate(this.rect);
	}
}
