/*
 * Delete event (type 3) taking its page index and NM from the undo item.
 */
package com.ralderia.annot.multimedia;

class MM_DeleteEvent extends MM_Event
{
	public MM_DeleteEvent( MM_DeleteUndoItem item )
	{
		super();
		mType = 3;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
