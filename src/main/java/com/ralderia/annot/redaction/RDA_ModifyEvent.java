/*
 * Type-2 event that copies the page index, NM and undo item from an RDA_ModifyUndoItem.
 */
package com.ralderia.annot.redaction;

class RDA_ModifyEvent extends RDA_Event {

	public RDA_ModifyEvent(RDA_ModifyUndoItem item) {		
		super();
		mType = 2;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
