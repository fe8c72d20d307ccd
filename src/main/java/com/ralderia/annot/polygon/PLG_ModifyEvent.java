/*
 * Document event for changing a polygon annotation, type 3, keyed by the undo item's NM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

class PLG_ModifyEvent extends PLG_Event {

	public PLG_ModifyEvent(DM_UndoItem undoItem) {
		mType = 3;
		mUndoItem = undoItem;
		mNM = undoItem.mNM;	
	}
}
