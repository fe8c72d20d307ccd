/*
 * Updates the edit toolbar whenever the grid's selection changes. It shows the count, enables
 * rotate, extract and delete only when at least one page is selected, keeps the select-all flag
 * and icon in step, and disables adding pages once two or more pages are selected.
 */
package com.ralderia.read.func;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.read.func.grid.PageGridAdapter;

class PageSelectionListener implements PageGridAdapter.SelectionListener {
	final ThumbnailController owner;

	PageSelectionListener(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSelectionChanged(View gridView, int position, int selCount) {
		AppLogger.info("jdoe", String.format("Count: %d", selCount));
		owner.selectedCountButton.setText(String.valueOf(selCount));
		if (selCount > 0) {
			owner.deleteItem.setEnabled(true);
			owner.rotateRightItem.setEnabled(true);
			owner.rotateLeftItem.setEnabled(true);
			owner.extractButton.setEnabled(true);
			// Selecting every page sets selectAll and the pressed icon. For example, 5 of 5
			// selected sets them, while 4 of 5 clears them.
			if (selCount == owner.pageItems.size()) {
				owner.selectAll = true;
				owner.selectAllButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall_pressed);
			} else {
				owner.selectAll = false;
				owner.selectAllButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
			}
		} else {
			owner.rotateRightItem.setEnabled(false);
			owner.rotateLeftItem.setEnabled(false);
			owner.extractButton.setEnabled(false);
			owner.deleteItem.setEnabled(false);
			owner.selectAll = false;
			owner.selectAllButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
		}
		// With 0 or 1 pages selected the add button is enabled; with 2 or more it is disabled.
		if (selCount > 1)
			owner.addPageButton.setEnabled(false);
		else
			owner.addPageButton.setEnabled(true);
	}

	@Override
	public void onItemClicked(int pageIndex) {

	}

}
