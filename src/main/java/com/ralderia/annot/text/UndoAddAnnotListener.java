/*
 * Completion listener used to undo an added text annotation. On success it looks the annotation up
 * by NM, clears it as the current annotation if it is selected, removes it from the page, marks
 * the document modified and repaints its box. On failure nothing happens.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class UndoAddAnnotListener implements EventListener {
	final TA_DelUndoItem undoItem;
	
	UndoAddAnnotListener(TA_DelUndoItem undoItem) {
		this.undoItem = undoItem;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			// Paired with p.release() at the end of this block.
			p.retain();
			TA_Annot a = (TA_Annot) p.getAnnot(undoItem.mNM);
			// Deselecting before removal keeps the document from holding a current annotation that
			// is no longer on the page.
			if (a == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
				AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
			}
			p.removeJavaAnnot(a, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			PageView av = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
			if (av != null) {
				RectF pvRect = undoItem.mBBox.toRectF();
				av.convertPdfRectToPageViewRect(pvRect);
				av.refresh(AnnotUtil.toRect(pvRect), true, false, null);
			}
			p.release();
		}
	}
};
