/*
 * Redoes a polygon delete. When the event succeeds it removes the annotation looked up by the
 * event's name and marks the document modified. It then repaints the stored item's box on that
 * page's view, if one exists.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteRedoCallback implements DM_Event.EventListener {

	final PLG_DeleteUndoItem item;

	DeleteRedoCallback(PLG_DeleteUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
		if (success) {
			// The lookup uses event.mNM rather than the undo item's name, so the event itself must
			// carry the annotation's name.
			DM_Annot annot = page.getAnnot(event.mNM);
			page.removeJavaAnnot(annot, null);

			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
			if (pageView != null) {
				RectF newRect = item.mBBox.toRectF();
				pageView.convertPdfRectToPageViewRect(newRect);
				Rect rect = new Rect();
				newRect.roundOut(rect);
				pageView.refresh(rect,true,false,null);
			}
		}
	}
}
