/*
 * Undoes a polygon delete. On success it recreates the annotation from the event's undo item, adds
 * it back to the page, marks the document modified and repaints the restored annotation's box.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteUndoCallback implements DM_Event.EventListener {

	final PLG_DeleteUndoItem item;

	DeleteUndoCallback(PLG_DeleteUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
		if (success) {
			
			PLG_Annot annot = new PLG_Annot(page, event.mUndoItem.mType);
			annot.setProperties(event.mUndoItem,false);
			page.addJavaAnnot(annot, null);
			
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			// The stored item's page index picks the view, while the rebuilt annotation's own box
			// sets the repainted area. A missing view skips the repaint.
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
			if (pageView != null) {
				RectF newRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(newRect);
				Rect rect = new Rect();
				newRect.roundOut(rect);
				pageView.refresh(rect,true,false,null);
			}
		}
	}
}
