/*
 * Completion listener for deleting an annotation. On success it removes the Java-side annotation
 * from the page, marks the document modified, optionally records the undo item and repaints the
 * old box. It then releases the page and forwards the same event to an optional chained listener.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class DeleteAnnotListener implements EventListener {
	final TextAnnotHandler owner;
	final DM_Annot annot;
	final AppParams params;
	final boolean addUndo;
	final TA_DelUndoItem undoItem;
	final PageView pageView;
	final EventListener next;
	
	DeleteAnnotListener(TextAnnotHandler handler, DM_Annot p, AppParams params,
			boolean addUndo, TA_DelUndoItem undoItem, PageView pv, EventListener next) {
		this.owner = handler;
		this.annot = p;
		this.params = params;
		this.addUndo = addUndo;
		this.undoItem = undoItem;
		this.pageView = pv;
		this.next = next;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			p.removeJavaAnnot(annot, params);
			owner.readerContext.getDocView().getDocument().setModified(true);
			if (addUndo) {
				owner.readerContext.getDocView().getDocument().addUndoItem(undoItem);
			}
			// A null page view skips only the repaint; the model changes above still apply.
			if (pageView != null) {
				RectF viewRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(viewRect);
				pageView.refresh(AnnotUtil.toRect(viewRect), true, false, null);
			}
		}

		// This runs on success and failure alike, and before next is called.
		p.release();
		if (next != null) {
			next.onEvent(event, succeed, error, p);
		}
	}
};
