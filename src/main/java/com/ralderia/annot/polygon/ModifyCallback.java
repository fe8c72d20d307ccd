/*
 * Replays a polygon modify from an undo item. After a successful event it copies the event's undo
 * item onto the existing annotation and reports the change to its page. It then marks the document
 * modified and repaints the union of the old and new areas.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.annot.AnnotGeometry;

class ModifyCallback implements DM_Event.EventListener {

	final PLG_ModifyUndoItem item;

	ModifyCallback(PLG_ModifyUndoItem item) {
		this.item = item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
		if (success) {

			// The cast requires the annotation found by name to be a PLG_Annot.
			PLG_Annot annot = (PLG_Annot)page.getAnnot(event.mUndoItem.mNM);
			
			RectF oldR = item.mBBox.toRectF();
			float oldWidth = item.mLineWidth;
			
			annot.setProperties(event.mUndoItem,false);
			annot.getPage().javaAnnotModified(annot, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
						
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
			if (pageView != null) {
				RectF oldRect = new RectF(oldR);				
				pageView.convertPdfRectToPageViewRect(oldRect);
				// The old box is widened through AnnotGeometry.expandRect, using the old line
				// width converted to view size. It is then joined with the new view rect, so
				// pixels at both the old and the new position are repainted.
				oldRect = AnnotGeometry.expandRect(pageView, oldRect, pageView.convertPdfSizeToPageViewSize(oldWidth));
				
				RectF newRect = AnnotGeometry.getAnnotViewRect(pageView, annot);
				newRect.union(oldRect);
				
				Rect rect = new Rect();
				newRect.roundOut(rect);
				pageView.refresh(rect,true,false,null);
			}
		}
	}
}
