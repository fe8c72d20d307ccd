/*
 * Finishes an annotation add once the tool manager reports the add event. On success the
 * annotation goes onto the page, the document is marked modified and gets the undo item, and the
 * page area is redrawn before the caller's listener runs.
 */
package com.ralderia.annot.multimedia;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotCallback implements DM_Event.EventListener {
	final MultiMediaTool tool;
	final MM_Annot annot;
	final DM_Document document;
	final MM_AddUndoItem undoItem;
	final RectF rect;
	final DM_Event.EventListener callback;

	AddAnnotCallback(MultiMediaTool tool, MM_Annot annot, DM_Document document, MM_AddUndoItem undoItem,
			RectF rect, DM_Event.EventListener callback) {
		this.tool = tool;
		this.annot = annot;
		this.document = document;
		this.undoItem = undoItem;
		this.rect = rect;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
		// Holds the page for the whole body and releases it at the end, whether or not the add
		// succeeded.
		page.retain();
		if (succeed) {
			page.addJavaAnnot(annot, null);
			document.setModified(true);
			document.addUndoItem(undoItem);
			PageView pv = AppContext.getInstance().getReaderContext().getDocView()
					.getPageView(undoItem.mPageIndex);
			if (pv != null) {
				tool.refreshArea(pv, rect, callback);
			}
		}
		page.release();
	}
}
