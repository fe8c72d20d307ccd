/*
 * Redoes a polygon annotation add. When the document event succeeds, it rebuilds the annotation
 * from the event's undo item and attaches it to the page. It then marks the document modified and
 * repaints only the annotation's area on the page view for the stored page index.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddRedoCallback implements DM_Event.EventListener {

	final PLG_AddUndoItem item;

	AddRedoCallback(PLG_AddUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
		if (success) {
			PLG_Annot annot = new PLG_Annot(page, event.mUndoItem.mType);
			annot.setProperties(event.mUndoItem,false);
			page.addJavaAnnot(annot, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
			if (pageView != null) {
				// The repaint area is the rebuilt annotation's PDF box, converted to view space
				// and rounded outward so every touched pixel is covered.
				RectF newRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(newRect);
				Rect rect = new Rect();
				newRect.roundOut(rect);
				pageView.refresh(rect,true,false,null);
			}
		}
	}
}
