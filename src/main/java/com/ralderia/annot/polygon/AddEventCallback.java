/*
 * Adds an annotation to its page once an add event has finished. It also marks the document
 * modified, optionally records the undo item, and repaints the annotation's area. AnnotAddHandler
 * creates one per add, holding the annotation, undo item and caller's callback, and the event
 * system calls onEvent with the outcome.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * add命令回调函数
 */
class AddEventCallback implements DM_Event.EventListener {
	final AnnotAddHandler owner;
	final PLG_Annot annot;
	final AppParams params;
	final boolean addUndo;
	final PLG_UndoItem undoItem;
	final ResultCallback callback;

	AddEventCallback(AnnotAddHandler _owner, PLG_Annot _annot, AppParams _params, boolean _addToUndo,
			PLG_UndoItem _undoItem, ResultCallback _callback) {
		super();
		owner = _owner;
		annot = _annot;
		params = _params;
		addUndo = _addToUndo;
		undoItem = _undoItem;
		callback = _callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
		if (success) {
			// The page is given a clone rather than the annotation held here, while the caller's
			// callback below still receives the held one.
			PLG_Annot clonedAnnot = (PLG_Annot) (annot.clone());
			// 将克隆的批注添加到页面，并标记文档已修改
			page.addJavaAnnot(clonedAnnot, params);
			owner.docView.getDocument().setModified(true);

			if (addUndo)
				owner.docView.getDocument().addUndoItem(undoItem);
			// 得到批注所在页面的PageView，刷新批注区域
			final PageView pageView = owner.docView.getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				RectF rect = AnnotUtil.toRectF(clonedAnnot.getBBox());
				pageView.convertPdfRectToPageViewRect(rect);
				Rect r = new Rect();
				rect.roundOut(r);
				// A negative inset grows the rectangle by 10 pixels on each side, so a box rounded
				// out to (100,100)-(200,150) is refreshed as (90,90)-(210,160).
				r.inset(-10, -10);
				pageView.refresh(r, true, false, new EmptyEventCallback(this));
			}
		}
		// Runs on success and on failure alike, after any page work above.
		if (callback != null)
			callback.onResult(success, page, annot, null);
	}
}
