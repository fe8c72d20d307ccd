/*
 * Modify event (type 2) taking its page index and NM from the undo item.
 */
package com.ralderia.annot.multimedia;

class MM_ModifyEvent extends MM_Event
{
	public MM_ModifyEvent( MM_ModifyUndoItem item )
	{
		super();
		mType = 2;
		mPageIndex = item.mPageIndex;
		mUndoItem = item;
		mNM = item.mNM;
	}
}
