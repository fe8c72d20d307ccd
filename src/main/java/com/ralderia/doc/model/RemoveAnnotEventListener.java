/*
 * Completes an annotation removal once its document event reports back. On success the annotation
 * named by the event is removed from its page, an undo item is optionally recorded and the
 * document is marked modified; on a shown page its former area is refreshed. Both outcomes pass
 * the result and page to the callback, never an annotation.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.PageView;

class RemoveAnnotEventListener implements DM_Event.EventListener {
	final AnnotHandler handler;

	final ResultCallback callback;

	final boolean addUndo;

	final AppParams params;

	RemoveAnnotEventListener(AnnotHandler handler, ResultCallback callback,
			AppParams params, boolean addUndo) {
		this.handler = handler;
		this.callback = callback;
		this.params = params;
		this.addUndo = addUndo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onEvent(DM_Event event, final boolean result, int errCode,
			final DM_Page page) {
		DM_UndoItem undoItem = null;
		if (result == false) {
			if (callback != null) {
				callback.onResult(result, page, null, null);
			}
		}
		else {
				undoItem = event.mUndoItem;// event need the undoItem;
				DM_Annot annot = page.getAnnot(event.mNM);

				page.removeJavaAnnot(annot, params);
				if (addUndo) {
					handler.docView.getDocument().addUndoItem(undoItem);// save
				}
				handler.docView.getDocument().setModified(true);// modified.

				PageView view = handler.docView.getPageView(event.mPageIndex);

				if (view != null){
					// The refresh area is taken from the removed annotation object's own box,
					// converted to page view coordinates.
					handler.getAnnotRect(view, annot).roundOut(handler.tmpRect);
					view.refresh(handler.tmpRect, true,
							false, null);

					if (callback != null) {
						callback.onResult(result, page, null, null);
					}
				}
				else {
					if (callback != null) {
						callback.onResult(result, page, null, null);
					}
				}
		}
	}
}
