/*
 * Completes an annotation edit once its document event reports back. On success it finds the
 * annotation by the event's name, optionally records the undo item, applies the stored properties
 * and marks the document modified. When redrawing on a shown page, the old and new areas are
 * re-rendered and ModifyRenderListener reports and releases the page; otherwise the callback gets
 * the page and annotation at once.
 */
package com.ralderia.doc.model;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.PageView;
import com.ralderia.view.annot.AnnotGeometry;

class ModifyAnnotEventListener implements DM_Event.EventListener {
	final AnnotHandler handler;

	final ResultCallback callback;

	final boolean addUndo;

	final AppParams params;

	final boolean redraw;

	ModifyAnnotEventListener(AnnotHandler handler, ResultCallback callback,
			boolean undo, AppParams params, boolean redraw) {
		this.handler = handler;
		this.callback = callback;
		this.addUndo = undo;
		this.params = params;
		this.redraw = redraw;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean result, int errCode, DM_Page page) {
		DM_UndoItem undoItem = null;
		if(result == false){
			if(callback != null){
				callback.onResult(false, null, null, null);
			}
		}
		else{
			undoItem = event.mUndoItem;// event need the undoItem;
			DM_Annot annot = page.getAnnot(event.mNM);
			// With no annotation of that name on the page, the method stops here and the callback
			// is not called.
			if(annot == null){
				return ;
			}
			if(addUndo == true){
				handler.docView.getDocument().addUndoItem(undoItem);// save
			}

			// The old box and width are read before setProperties so the repaint can still cover
			// where the annotation used to be.
			RectF oldRect = annot.getBBox().toRectF();
			float oldWidth = annot.getLineWidth();
			annot.setProperties(undoItem, event.mUseOldValue);
			handler.docView.getDocument().setModified(true);// modified.

			page.javaAnnotModified(annot, params);

			PageView view = handler.docView.getPageView(event.mPageIndex);
			if (redraw == false || view == null) {
				if(callback != null){
					callback.onResult(true, page, annot, null);
				}
			} else {
				page.retain();

				RectF newRect;
				RectF temp = new RectF(oldRect);

				view.convertPdfRectToPageViewRect(temp);

				// The old box is widened by the old stroke width in view size and joined with the
				// new view rectangle, so a shrink or move also repaints the old pixels.
				temp = AnnotGeometry.expandRect(view, temp,
						view.convertPdfSizeToPageViewSize(oldWidth));

				newRect = AnnotGeometry.getAnnotViewRect(view, annot);

				// Get original bbox union new bbox
				newRect.union(temp);

				newRect.roundOut(handler.tmpRect);
				view.refresh(handler.tmpRect, true, false,
						new ModifyRenderListener(this, page));
			}
		}
	}
}
