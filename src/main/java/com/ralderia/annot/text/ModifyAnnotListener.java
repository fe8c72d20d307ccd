/*
 * Completion listener for a text annotation modify event. On success it can record the undo item,
 * and it repaints the union of the box before and after the change. The event is then passed to an
 * optional chained listener, on failure too.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class ModifyAnnotListener implements EventListener {
	final TextAnnotHandler owner;
	final boolean addUndo;
	final TA_ModifyUndoItem undoItem;
	final TA_Annot annot;
	final String contents;
	final AppParams params;
	final EventListener next;
	
	ModifyAnnotListener(TextAnnotHandler handler, boolean addUndo,
			TA_ModifyUndoItem undoItem, TA_Annot annot, String contents,
			AppParams params, EventListener next) {
		this.owner = handler;
		this.addUndo = addUndo;
		this.undoItem = undoItem;
		this.annot = annot;
		this.contents = contents;
		this.params = params;
		this.next = next;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			if (addUndo) {
				owner.readerContext.getDocView().getDocument().addUndoItem(undoItem);
			}
			// The old box is captured before the empty-contents branch may reset the box from
			// undoItem.mBBox, so the union below spans both positions.
			RectF oldRect = this.annot.getBBox().toRectF();
			// Empty contents make the annotation take its color, opacity, icon, contents, box and
			// dates from the undo item. The page is then notified, and both the document and the
			// handler are flagged modified.
			if (contents.equals("")) {
				annot.setColor(undoItem.mColor);
				annot.setOpacity(undoItem.mOpacity);
				annot.setIconType(undoItem.mIcon);
				annot.setContents(undoItem.mContents);
				annot.setBBox(new DM_RectF(undoItem.mBBox));
				annot.setModifiedDate(undoItem.mModifiedDate);
				annot.setCreationDate(undoItem.mCreationDate);
				annot.getPage().javaAnnotModified(annot, params);
				owner.readerContext.getDocView().getDocument().setModified(true);
				owner.modified = true;
			}
			PageView pv = owner.readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
			// Repaint whenever the page is visible.
			if (pv != null) {
				RectF newRect = this.annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(newRect);
				pv.convertPdfRectToPageViewRect(oldRect);
				newRect.union(oldRect);
				// A negative inset grows the rectangle by the selection margin plus 3 on each
				// side. With a margin of 5, a 100 by 40 box becomes 116 by 56.
				newRect.inset(-DisplayUtil.getSelectionMargin() - 3, -DisplayUtil.getSelectionMargin() - 3);
				pv.refresh(AnnotUtil.toRect(newRect), true, false, null);
			}
		}
		
		if (next != null) {
			next.onEvent(event, succeed, error, p);
		}
	}
}
