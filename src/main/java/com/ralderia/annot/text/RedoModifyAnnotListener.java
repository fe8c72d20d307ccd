/*
 * Completion listener used to redo a text annotation modify. On success it finds the annotation by
 * the stored event's NM, reapplies the new values kept in the undo item, and then repaints the old
 * and new boxes.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class RedoModifyAnnotListener implements EventListener {
	final TA_ModifyUndoItem undoItem;
	final TA_ModifyAnnotEvent event;
	
	RedoModifyAnnotListener(TA_ModifyUndoItem undoItem, TA_ModifyAnnotEvent event) {
		this.undoItem = undoItem;
		this.event = event;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			// this.event is the stored modify event, not the parameter of the same name; its mNM
			// identifies the annotation on the page.
			TA_Annot a = (TA_Annot) p.getAnnot(this.event.mNM);

			a.setColor(undoItem.mColor);
			a.setOpacity(undoItem.mOpacity);
			a.setIconType(undoItem.mIcon);
			// A fresh DM_RectF is built from the four edges, so the annotation does not hold the
			// undo item's box object.
			a.setBBox(new DM_RectF(undoItem.mBBox.left,
					undoItem.mBBox.top, undoItem.mBBox.right,
					undoItem.mBBox.bottom));
			a.setAuthor(undoItem.mAuthor);
			a.setContents(undoItem.mContents);
			a.setModifiedDate(undoItem.mModifiedDate);
			a.setCreationDate(undoItem.mCreationDate);
			a.getPage().javaAnnotModified(a, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			RectF old = undoItem.mLastBBox.toRectF();
			RectF newrect = undoItem.mBBox.toRectF();
			// The old and new boxes are repainted as two separate regions, each grown by the
			// selection margin plus 3 on every side.
			PageView av = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
			if (av != null) {
				av.convertPdfRectToPageViewRect(old);
				av.convertPdfRectToPageViewRect(newrect);
				old.inset(-DisplayUtil.getSelectionMargin() - 3, -DisplayUtil.getSelectionMargin() - 3);
				newrect.inset(-DisplayUtil.getSelectionMargin() - 3, -DisplayUtil.getSelectionMargin() - 3);
				av.refresh(AnnotUtil.toRect(old), true, false, null);
				av.refresh(AnnotUtil.toRect(newrect), true, false, null);
			}
		}
	}
};
