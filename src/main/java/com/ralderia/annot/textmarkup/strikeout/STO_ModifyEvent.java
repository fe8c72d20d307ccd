/*
 * Type 2 strikeout event copying page index and NM from a modify undo item.
 */
package com.ralderia.annot.textmarkup.strikeout;

class STO_ModifyEvent extends STO_Event {

	public STO_ModifyEvent(STO_ModifyUndoItem item) {
		mType = 2;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
