/*
 * Completion listener for adding a strikeout annotation to a page. When the page event succeeds,
 * it attaches the annotation and marks the document modified. It records an undo entry unless the
 * item is a group reply. It then shows the annotation if its page view exists, and otherwise
 * forwards the result to the wrapped callback. Last, it refreshes the owner's toolbar and, outside
 * continuous mode, clears the selection.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotCallback implements DM_Event.EventListener {
	AddAnnotCallback(UndoController owner, STO_Annot annot, DM_Document document, STO_AddUndoItem undoItem, RectF rect, DM_Event.EventListener callback) {
		this.owner = owner;
		this.annot = annot;
		this.document = document;
		this.undoItem = undoItem;
		this.rect = rect;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {

		// Paired with the release at the end, which every path reaches because the method has no
		// early return.
		page.retain();

		if (success) {
			page.addJavaAnnot(annot, null);
			document.setModified(true);
			// Group replies stay out of the document's undo list, and case is ignored, so "group"
			// also matches.
			if(!undoItem.mReplyType.equalsIgnoreCase("Group"))
				document.addUndoItem(undoItem);
			
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				owner.pendingAnnot = annot;
				owner.showAddedAnnot(pageView, rect, callback);
			} else if (callback != null) {
				callback.onEvent(event, success, errorCode, page);
			}

			owner.refreshToolbar();
			owner.modified = true;

			// skipRefresh suppresses a single reset because it is cleared just below whatever its
			// value.
			if (!owner.skipRefresh && !owner.continuous) {
				owner.undoController.getDocView().setSelection((DocSelection) null);
				owner.undoController.setState(4);
			}
			owner.skipRefresh = false;
		}
		
		page.release();
	}

	final UndoController owner;
	final STO_Annot annot;
	final DM_Document document;
	final STO_AddUndoItem undoItem;
	final RectF rect;
	final DM_Event.EventListener callback;
}
