/*
 * Add event (type 1) taking its page index and NM from the undo item.
 */
package com.ralderia.annot.multimedia;

class MM_AddEvent extends MM_Event
{
	public MM_AddEvent(MM_AddUndoItem item)
	{
		super();
		mType = 1;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
