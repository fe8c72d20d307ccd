package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a strikeout change reached the document: records the undo item when asked, tells the
 * page, repaints both areas and passes the result on.
 */
class ModifyEventListener implements DM_Event.EventListener {
	final StrikeOutHandler handler;
	final DM_Document document;
	final DM_Annot annot;
	final AppParams params;
	final boolean addUndoItem;
	final STO_ModifyUndoItem undoItem;
	final DM_Event.EventListener listener;

	ModifyEventListener(StrikeOutHandler handler, DM_Document document, DM_Annot annot, AppParams params,
			boolean addUndoItem, STO_ModifyUndoItem undoItem, DM_Event.EventListener listener) {
		this.handler = handler;
		this.document = document;
		this.annot = annot;
		this.params = params;
		this.addUndoItem = addUndoItem;
		this.undoItem = undoItem;
		this.listener = listener;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (success && annot.getPage() != null) {
			if (addUndoItem) {
				document.addUndoItem(undoItem);
			}
			annot.getPage().javaAnnotModified(annot, params);
			document.setModified(true);
			AnnotViewUtil.refresh(undoItem.mPageIndex, undoItem.mUndoBbox, 4);
			AnnotViewUtil.refresh(annot);
			AnnotViewUtil.putResult(params, annot, undoItem.mPageIndex);
		}
		if (listener != null) {
			listener.onEvent(event, success, errorCode, page);
		}
	}
}
