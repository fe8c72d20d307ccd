/*
 * Completion listener used to undo a text annotation modify. On success it finds the annotation by
 * NM and puts back the previous color, opacity, icon, box, contents and modified date held in the
 * undo item. It then repaints both boxes.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class UndoModifyAnnotListener implements EventListener {
	final TA_ModifyUndoItem undoItem;
	final TA_ModifyUndoItem item;
	
	UndoModifyAnnotListener(TA_ModifyUndoItem undoItem, TA_ModifyUndoItem item) {
		this.undoItem = undoItem;
		this.item = item;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			// The lookup uses item.mNM, while all values and the page index come from undoItem.
			TA_Annot a = (TA_Annot) p.getAnnot(item.mNM);

			a.setColor(undoItem.mLastColor);
			a.setOpacity(undoItem.mLastOpacity);
			a.setIconType(undoItem.mLastIcon);
			a.setBBox(new DM_RectF(undoItem.mLastBBox.left,
					undoItem.mLastBBox.top, undoItem.mLastBBox.right,
					undoItem.mLastBBox.bottom));
			// Author and creation date are taken from undoItem's current fields, not from a
			// last-value field.
			a.setAuthor(undoItem.mAuthor);
			a.setContents(undoItem.mLastContent);
			a.setModifiedDate(undoItem.mLastModifiedDate);
			a.setCreationDate(undoItem.mCreationDate);
			a.getPage().javaAnnotModified(a, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			RectF old = undoItem.mLastBBox.toRectF();
			RectF newrect = undoItem.mBBox.toRectF();
			PageView av = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
			if (av != null) {
				av.convertPdfRectToPageViewRect(old);
				av.convertPdfRectToPageViewRect(newrect);
				// Each box grows by the selection margin plus 3 on every side. With a margin of 2,
				// a 10 by 10 box becomes a 20 by 20 region.
				old.inset(-DisplayUtil.getSelectionMargin() - 3, -DisplayUtil.getSelectionMargin() - 3);
				newrect.inset(-DisplayUtil.getSelectionMargin() - 3, -DisplayUtil.getSelectionMargin() - 3);
				av.refresh(AnnotUtil.toRect(old), true, false, null);
				av.refresh(AnnotUtil.toRect(newrect), true, false, null);
			}
		}
	}
};
