/*
 * Completes an annotation add when the document event for it reports back. Failure only reaches
 * the callback, with a false result. Success attaches the annotation to its page, optionally
 * records the undo item and marks the document modified. An on-screen page is then re-rendered
 * over the annotation's area and AddRenderListener reports the result; otherwise the callback
 * fires at once.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.PageView;

class AddAnnotEventListener implements DM_Event.EventListener {
	final AnnotHandler handler;

	final DM_Annot annot;

	final ResultCallback callback;

	final boolean addUndo;

	final AppParams params;

	AddAnnotEventListener(AnnotHandler handler, ResultCallback callback,
			DM_Annot annot, AppParams params, boolean addUndo) {
		this.handler = handler;
		this.callback = callback;
		this.annot = annot;
		this.params = params;
		this.addUndo = addUndo;
	}

	@Override
	public void onEvent(DM_Event event, boolean result, int errCode,
			DM_Page page) {
		DM_UndoItem undoItem = null;
		if (result == false) {
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
		} else {
			undoItem = event.mUndoItem;// event need the undoItem;
			page.addJavaAnnot(annot, params);// append annot to page;
			if (addUndo) {
				handler.docView.getDocument().addUndoItem(undoItem);// save
			}
			handler.docView.getDocument().setModified(true);// modified.

			PageView view = handler.docView.getPageView(event.mPageIndex);
			if (view == null) {
				if (callback != null) {
					callback.onResult(true, page, annot, null);
				}
			} else {
				// Held until AddRenderListener releases it after the refresh, so the page stays
				// held until the render's listener runs.
				page.retain();
				handler.getAnnotRect(view, annot).roundOut(handler.tmpRect);
				view.refresh(handler.tmpRect, true,
						false, new AddRenderListener(this, page));
			}
		}
	}
}
