/*
 * Document event for adding a polygon annotation, type 1, keyed by the undo item's NM.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_UndoItem;

	class PLG_AddEvent extends PLG_Event {
		public PLG_AddEvent(DM_UndoItem undoItem) {
			mType = 1;
			mUndoItem = undoItem;
			mNM = undoItem.mNM;
		}
	}
