/*
 * Completion listener that recreates a deleted text annotation. On success it builds a new Text
 * annotation from the delete undo item, adds it to the page, marks the document modified and
 * repaints its box.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class RestoreAnnotListener implements EventListener {
	final TA_DelUndoItem deleteItem;
	final TA_AddUndoItem addItem;
	
	RestoreAnnotListener(TA_DelUndoItem deleteItem, TA_AddUndoItem addItem) {
		this.deleteItem = deleteItem;
		this.addItem = addItem;
	}
	
	@Override
	public void onEvent(DM_Event event, boolean succeed, int error, DM_Page p) {
		if (succeed) {
			TA_Annot a = new TA_Annot(p, "Text", 
					deleteItem.mBBox, deleteItem.mColor, deleteItem.mIcon);
			// Properties from the add item are applied first. The setters that follow overwrite
			// them with the deleted annotation's saved values, so this order must stay.
			a.setProperties(addItem, false);
			// Restoring the saved NM lets later lookups through getAnnot by NM find this
			// annotation again.
			a.setNM(deleteItem.mNM);
			a.setReplyTo(deleteItem.mReplyTo);
			a.setReplyType(deleteItem.mReplyType);
			a.setContents(deleteItem.mContents);
			a.setAuthor(deleteItem.mAuthor);
			a.setOpacity(deleteItem.mOpacity);
			a.setCreationDate(deleteItem.mCreationDate);
			a.setModifiedDate(deleteItem.mModifiedDate);
			a.setSubject(deleteItem.mSubject);
			a.setIntent(deleteItem.mIntent);
			a.setFlags(deleteItem.mFlags);
			p.addJavaAnnot(a, null);
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(deleteItem.mPageIndex);
			if (pv != null) {
				RectF pvRect = a.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(pvRect);
				pv.refresh(AnnotUtil.toRect(pvRect), true, false, null);
			}
		}
	}
};
