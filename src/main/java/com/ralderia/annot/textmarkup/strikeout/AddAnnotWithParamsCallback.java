/*
 * Completion listener that adds a strikeout annotation with explicit parameters once the page
 * event finishes. On success it attaches the annotation and marks the document modified. It
 * records the undo item only for a redo, then either shows the annotation on its page view or
 * forwards the result to the wrapped callback. On failure it only forwards the result.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class AddAnnotWithParamsCallback implements DM_Event.EventListener {
	AddAnnotWithParamsCallback(
			UndoController owner,
			STO_Annot annot,
			AppParams params,
			DM_Document document,
			boolean redo,
			STO_AddUndoItem undoItem,
			DM_RectF rect,
			DM_Event.EventListener callback) {
		this.owner = owner;
		this.annot = annot;
		this.params = params;
		this.document = document;
		this.redo = redo;
		this.undoItem = undoItem;
		this.rect = rect;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		
		// Retained for the whole handler, and both branches fall through to the release below.
		page.retain();
		
		if (success) {
			page.addJavaAnnot(annot, params);
			document.setModified(true);
			// The undo item goes onto the document's list only when the redo flag is set.
			if (redo)
				document.addUndoItem(undoItem);
			
			PageView pageView = AppContext.getInstance().getReaderContext()
					.getDocView().getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				owner.pendingAnnot = annot;
				// The stored document rect is converted to an Android RectF for the page view.
				owner.showAddedAnnot(pageView, rect.toRectF(), callback);
			} else {
				if (callback != null) {
					callback.onEvent(event, success, errorCode, page);
				}
			}
		} else {
			if (callback != null) {
				callback.onEvent(event, success, errorCode, page);
			}
		}
		
		page.release();
	}

	final UndoController owner;
	final STO_Annot annot;
	final AppParams params;
	final DM_Document document;
	final boolean redo;
	final STO_AddUndoItem undoItem;
	final DM_RectF rect;
	final DM_Event.EventListener callback;
}
