/*
 * Stores the drag start and the current target position on the controller's fromPage and toPage.
 */
package com.ralderia.read.func;

import com.ralderia.read.func.grid.PageGridView;

class PageDragListener implements PageGridView.DragListener {
	final ThumbnailController owner;

	PageDragListener(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDragStarted(int toPage) {
		// The parameter named toPage is the start position here and goes into fromPage.
		owner.fromPage = toPage;
	}

	@Override
	public void onDragMoved(int fromPage, int toPage) {
		owner.toPage = toPage;
	}

}
