/*
 * Type-1 event built from the page index, NM and undo item of an RDA_AddUndoItem.
 */
package com.ralderia.annot.redaction;

class RDA_AddEvent extends RDA_Event {
	
	public RDA_AddEvent(RDA_AddUndoItem item) {		
		super();
		mType = 1;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
