/*
 * Handles a tap on a search result row. It jumps the reader to the result's page and x/y point,
 * then refreshes the mode manager and hides the soft keyboard.
 */
package com.ralderia.read.panel.outline;

import android.view.View;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class ItemClickListener implements View.OnClickListener {
	final ArrayList<SearchResult> items;
	final int position;
	final SearchResult item;
	final OutlinePanel.OutlineAdapter outlineAdapter;

	ItemClickListener(OutlinePanel.OutlineAdapter outlineAdapter, ArrayList<SearchResult> items, int position, SearchResult item) {
		this.outlineAdapter = outlineAdapter;
		this.items = items;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Skips the jump if the result list has shrunk since the row was bound. The refresh and
		// the keyboard hide still run either way.
		if (items.size() > position) {
			outlineAdapter.outlinePanel.mReader.gotoPage(item.mPageIndex, item.mX, item.mY, true);
		}

		AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().refresh();
		AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().hideSoftInput();
	}
    
}
