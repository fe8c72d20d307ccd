/*
 * Type 3 strikeout event copying page index and NM from a delete undo item.
 */
package com.ralderia.annot.textmarkup.strikeout;

class STO_DeleteEvent extends STO_Event {

	public STO_DeleteEvent(STO_DeleteUndoItem item) {
		mType = 3;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
