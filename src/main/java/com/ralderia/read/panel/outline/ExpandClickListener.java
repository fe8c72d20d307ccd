/*
 * Handles a tap on an outline row's expand icon by making that row's item the panel's expanded
 * entry, one level deeper. The first time an item is expanded, its children are requested
 * asynchronously. After that, its already loaded children are shown directly. All state it changes
 * lives on the OutlinePanel reached through the adapter.
 */
package com.ralderia.read.panel.outline;

import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;

class ExpandClickListener implements View.OnClickListener {
    final int index;
    final OutlinePanel.OutlineAdapter outlineAdapter;

    ExpandClickListener(OutlinePanel.OutlineAdapter outlineAdapter, int index) {
        this.outlineAdapter = outlineAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
		// Repeated taps in quick succession are ignored so a second load is not started.
		if (StringUtil2.isFastDoubleClick())
			return;

		if (outlineAdapter.outlinePanel.mVisibleItems == null || outlineAdapter.outlinePanel.mVisibleItems.size() == 0)
			return;

		// The index was captured when the row was bound, and the visible list may have shrunk
		// since then.
		if (outlineAdapter.outlinePanel.mVisibleItems.size() <= index)
			return;

		DM_Document.OutlineItem item = outlineAdapter.outlinePanel.mVisibleItems.get(index);
		outlineAdapter.outlinePanel.mLevel = item.mLevel + 1;
		// The index is taken in mAllItems, not mVisibleItems, because goUp uses it to look up the
		// matching entry in mParents.
		outlineAdapter.outlinePanel.mExpandedIndex = outlineAdapter.outlinePanel.mAllItems.indexOf(item);
		boolean isExpanded = outlineAdapter.outlinePanel.mAllItems.get(outlineAdapter.outlinePanel.mExpandedIndex).mIsExpanded;
		// On first expansion the list is cleared and the mode is set to 1 while loading;
		// OutlineLoadCallback later appends the children and shows them with mode 0. Later taps
		// skip the load and show item.mChildren at once with mode 0.
		if (!isExpanded) {
			outlineAdapter.outlinePanel.mAllItems.get(outlineAdapter.outlinePanel.mExpandedIndex).mIsExpanded = !isExpanded;
			outlineAdapter.outlinePanel.mVisibleItems.clear();
			outlineAdapter.outlinePanel.mMode = 1;
			outlineAdapter.outlinePanel.loadChildren(item);
		} else {
			outlineAdapter.outlinePanel.mVisibleItems.clear();
			outlineAdapter.outlinePanel.mVisibleItems.addAll(item.mChildren);
			outlineAdapter.outlinePanel.showItems(outlineAdapter.outlinePanel.mVisibleItems);
			outlineAdapter.outlinePanel.onStateChanged(outlineAdapter.outlinePanel.mLevel, 0);
		}
    }
}
