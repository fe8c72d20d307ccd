/*
 * Type-3 event that copies the page index, NM and undo item from an RDA_DeleteUndoItem.
 */
package com.ralderia.annot.redaction;

class RDA_DeleteEvent extends RDA_Event {

	public RDA_DeleteEvent(RDA_DeleteUndoItem item) {		
		super();
		mType = 3;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}

}
