/*
 * Event that adds a signature from an undo item; it takes the item's page index and always reports
 * that the document is modified.
 */
package com.ralderia.module.signature;

class SG_SignEvent extends SG_Event {

	public SG_SignEvent(SG_UndoItem undoItem) {
		super();
		mType = 18;
		mPageIndex = undoItem.mPageIndex;
		mUndoItem = undoItem;
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
