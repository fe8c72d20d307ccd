/*
 * Re-creates a file attachment annotation on a page when a page event succeeds, adds it, marks the
 * open document modified and redraws the affected area. undoItem supplies the page index, the NM
 * and a first pass of properties, and attachItem supplies the box, color, icon, flags, file data
 * and text fields.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotUndoHandler implements DM_Event.EventListener {
	final FAT_AddUndoItem undoItem;
	final FAT_AddUndoItem attachItem;
	
	AddAnnotUndoHandler(FAT_AddUndoItem undoItem, FAT_AddUndoItem attachItem) {
		this.undoItem = undoItem;
		this.attachItem = attachItem;
	}

	@Override
	public void onEvent(DM_Event dm_event, boolean success, int state,
			DM_Page page) {
		// The page is retained on entry and released at the end on both paths, so its reference
		// count stays balanced whether or not the event succeeded.
		page.retain();
		if(success){
			com.ralderia.doc.PageView pageView = com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
			
			FAT_Annot fatAnnot = new FAT_Annot(page, "FileAttachment", attachItem.mBBox, attachItem.mColor.intValue(), attachItem.mIconType);
			fatAnnot.setProperties(undoItem, false);
			fatAnnot.setNM(undoItem.mNM);
			fatAnnot.setFlags(attachItem.mFlags);
			fatAnnot.setCreation(attachItem.mFile_creation);
			fatAnnot.setModification(attachItem.mFile_modification);
			
			fatAnnot.setPath(attachItem.mPath);
			fatAnnot.setFileName(attachItem.mFileName);
			fatAnnot.setAuthor(attachItem.mAuthor);
			fatAnnot.setContents(attachItem.mContents);
			fatAnnot.setCreationDate(attachItem.mCreationDate);
			fatAnnot.setModifiedDate(attachItem.mModifiedDate);
			fatAnnot.setOpacity(attachItem.mOpacity);
			fatAnnot.setSubject(attachItem.mSubject);
			fatAnnot.setDesc(attachItem.mFileDesc);
			
			page.addJavaAnnot(fatAnnot, null);
			
			com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
			if(pageView!=null){
				// The PDF box is converted to page-view coordinates so only that region is
				// redrawn; with no page view, only the model changes.
				RectF viewRect = fatAnnot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(viewRect);
				pageView.refresh(com.ralderia.app.util.AnnotUtil.toRect(viewRect), true, false,null);
			}
		}
		page.release();
	}
}
