/*
 * Undoes a polygon annotation add. On a successful event it removes the annotation found by the
 * undo item's name, marks the document modified and repaints the area of the stored item's box.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddUndoCallback implements DM_Event.EventListener {

	final PLG_AddUndoItem item;

	AddUndoCallback(PLG_AddUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
		if (success) {
			
			page.removeJavaAnnot(page.getAnnot(event.mUndoItem.mNM), null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
			if (pageView != null) {
				// The annotation is already gone from the page, so its former box comes from the
				// stored undo item.
				RectF newRect = item.mBBox.toRectF();
				pageView.convertPdfRectToPageViewRect(newRect);
				Rect rect = new Rect();
				newRect.roundOut(rect);
				pageView.refresh(rect,true,false,null);
			}
		}
	}
}
