/*
 * Merges outline nodes loaded for the panel into its flat lists. mParents is kept parallel to
 * mAllItems, so entry i holds the parent of item i. After each merge it shows the new items and
 * reports the level and mode.
 */
package com.ralderia.read.panel.outline;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

/** 加载outline_item的回调 */
class OutlineLoadCallback implements ResultCallback<DM_Document.OutlineItem, Void, Void> {
	final OutlinePanel jniClass;

	OutlineLoadCallback(OutlinePanel jniClass) {
		this.jniClass = jniClass;
	}

	@Override
	public void onProgress(long process) {}

	@Override
    public void onResult(boolean success, DM_Document.OutlineItem item, Void param2, Void param3) {
		if (!success || item == null)
			return;

		// Every top-level item gets the loaded root node as its parent, so goUp can later reach
		// this level.
		if (jniClass.mAllItems.size() == 0) {// 说明根目录树刚刚加载完成
			jniClass.mAllItems.addAll(item.mChildren);
			for (int i = 0; i < item.mChildren.size(); i++) {
				jniClass.mParents.add(item);
			}

			jniClass.mVisibleItems.clear();
			jniClass.mVisibleItems.addAll(jniClass.mAllItems);

			jniClass.mMode = 2;
			jniClass.showItems(jniClass.mVisibleItems);
			if (jniClass.mAdapter != null)
				jniClass.onStateChanged(jniClass.mLevel, jniClass.mMode);
		} else {// 说明有新加的目录出来
			// Children are inserted right after their parent in mAllItems. For example, a parent
			// at index 3 with two children puts them at 4 and 5, and sets mParents[4] and
			// mParents[5] to the parent. A result whose parent is no longer in mAllItems is
			// dropped.
			int index = jniClass.mAllItems.indexOf(item);
			if (index < 0)
				return;
			jniClass.mAllItems.addAll(index + 1, item.mChildren);
			for (int i = 0; i < item.mChildren.size(); i++) {
				jniClass.mParents.add(index + i + 1, item);
			}

			// ExpandClickListener cleared the visible list before the load, so only the new
			// children are shown.
			jniClass.mVisibleItems.addAll(item.mChildren);
			jniClass.mMode = 0;
			jniClass.showItems(jniClass.mVisibleItems);
			if (jniClass.mAdapter != null)
				jniClass.onStateChanged(jniClass.mLevel, jniClass.mMode);
		}
	}
}
