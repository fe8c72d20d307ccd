/*
 * Handles a tap on a page in the thumbnail grid. It jumps the document view to that page, removes
 * the grid, and closes the thumbnail dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.read.func.grid.PageGridAdapter;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class PageSwitchListener implements PageGridAdapter.SelectionListener {
	final ThumbnailController owner;

	PageSwitchListener(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClicked(int pageIndex) {
		UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_Switch");
		DocSelection sel = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();
		// With the EditTxtImg tool active, the last gotoPage argument is false; with no tool or
		// any other tool it is true.
		boolean bTxtImg = sel != null && sel.getName().equals("EditTxtImg");
		AppContext.getInstance().getReaderContext().getDocView().gotoPage(pageIndex, 0.0f, 0.0f, !bTxtImg);
		// The grid is detached and its reference cleared before the dialog closes, so the
		// controller holds no grid after the switch.
		owner.thumbnailListContainer.removeView(owner.gridView);
		owner.gridView = null;
		AppContext.getInstance().getDialogManager().dismiss(owner.thumbnailDialog);
	}

	@Override
	public void onSelectionChanged(View gridView, int position, int selCount) {

	}

}
