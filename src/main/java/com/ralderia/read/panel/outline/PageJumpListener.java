/*
 * Handles a tap on an outline row. If the captured index is still inside the visible list, it
 * jumps the reader to that item's page and x/y position, then refreshes the mode manager and hides
 * the soft keyboard. The item is read at tap time, so a changed list yields whatever item now sits
 * at that index.
 */
package com.ralderia.read.panel.outline;

import android.view.View;

import com.ralderia.app.AppContext;

class PageJumpListener implements View.OnClickListener {
    final int index;
    final OutlinePanel.OutlineAdapter outlineAdapter;

    PageJumpListener(OutlinePanel.OutlineAdapter outlineAdapter, int index) {
        this.outlineAdapter = outlineAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
		if (outlineAdapter.outlinePanel.mVisibleItems.size() > index) {
			outlineAdapter.outlinePanel.mReader.gotoPage(outlineAdapter.outlinePanel.mVisibleItems.get(index).mPageIndex,
					outlineAdapter.outlinePanel.mVisibleItems.get(index).mX, outlineAdapter.outlinePanel.mVisibleItems.get(index).mY, true);
		}

		AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().refresh();
		AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().hideSoftInput();
    }
}
