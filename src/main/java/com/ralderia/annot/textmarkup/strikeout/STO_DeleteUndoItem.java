/*
 * Undo entry for a deleted strikeout. Undo copies this item's annotation fields, per-line rects
 * and quad points into a new add item and sends it as an add event. Redo sends this item again as
 * a delete event. The OOM variant sends the delete event through notifyEventOther without a
 * callback and returns false.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_DeleteUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		STO_AddUndoItem undoItem = new STO_AddUndoItem();
		undoItem.setCurrentValue(this);
		undoItem.mAuthor = mAuthor;
		// The box is built as a new DM_RectF from this item's box, so the two items do not hold
		// the same object.
		undoItem.mBBox = new DM_RectF(mBBox);
		undoItem.mColor = mColor;
		undoItem.mContents = mContents;
		undoItem.mCreationDate = mCreationDate;
		undoItem.mModifiedDate = mModifiedDate;
		undoItem.mOpacity = mOpacity;
		undoItem.mPageIndex = mPageIndex;
		undoItem.mType = mType;
		undoItem.mNM = mNM;
		undoItem.mFlags = mFlags;
		undoItem.mSubject = mSubject;
		// Rects are read by index up to mRectCount, so mRectCount must not exceed the stored
		// list's size; each read converts a stored DM_RectF into a new RectF.
		int rectCount = mRectCount;
		ArrayList<RectF> rectFs = new ArrayList<RectF>();
		for (int i = 0; i < rectCount; ++i) {
			rectFs.add(getRectFByIndex(i));
		}
		// setRectFs below sets mRectCount again from the list size, which equals rectCount here.
		undoItem.mRectCount = rectCount;
		undoItem.setRectFs(rectFs);

		// setQuadPoints deep-copies the corners, so the add item shares no points with this item.
		undoItem.setQuadPoints(getQuadPoints());
		
		STO_AddEvent event = new STO_AddEvent(undoItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;

		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new UndoDeleteCallback(this, undoItem));

		return true;
	}

	@Override
	public boolean redo() {
		STO_DeleteEvent event = new STO_DeleteEvent(this);
		event.mNM = mNM;
		event.mPageIndex = mPageIndex;
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new RedoDeleteCallback(this));

		return true;
	}

	@Override
	public boolean redoForOOM() {
		STO_DeleteEvent event = new STO_DeleteEvent(this);
		
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "StrikeOut", event, document, null);

		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
