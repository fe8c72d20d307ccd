/*
 * Document event for deleting a polygon annotation, type 2, keyed by the undo item's NM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

	class PLG_DeleteEvent extends PLG_Event {
		public PLG_DeleteEvent(DM_UndoItem undoItem) {
			mType = 2;
			mUndoItem = undoItem;
			mNM = undoItem.mNM;
		}
	}
