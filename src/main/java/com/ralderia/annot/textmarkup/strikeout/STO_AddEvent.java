/*
 * Type 1 strikeout event copying page index and NM from an add undo item.
 */
package com.ralderia.annot.textmarkup.strikeout;

class STO_AddEvent extends STO_Event {
	public STO_AddEvent(STO_AddUndoItem item) {
		mType = 1;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
