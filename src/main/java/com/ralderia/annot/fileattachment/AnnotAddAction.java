/*
 * Re-creates a file attachment annotation on a page after a document event succeeds. It builds a
 * new FAT_Annot from two records: the name (NM) and page index come from the delete record, and
 * all other properties come from the add record. It then attaches the annotation to the page,
 * marks the document modified and, if the page has a view, repaints the annotation's area.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotAddAction implements DM_Event.EventListener {
    final FAT_DeleteUndoItem deleteItem;
    final FAT_AddUndoItem addItem;

    AnnotAddAction(FAT_DeleteUndoItem deleteItem, FAT_AddUndoItem addItem) {
        this.deleteItem = deleteItem;
        this.addItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        // The page stays retained for the whole callback and is released at the end, whether or
        // not the event succeeded.
        page.retain();
        if (success) {
            // The view is looked up by the delete record's page index, not taken from the page
            // argument.
            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(deleteItem.mPageIndex);

            FAT_Annot annot = new FAT_Annot(page, "FileAttachment", addItem.mBBox,
                    addItem.mColor, addItem.mIconType);

            annot.setProperties(addItem, false);
            // The name comes from the delete record, so later lookups by NM through page.getAnnot
            // find this annotation.
            annot.setNM(deleteItem.mNM);
            annot.setFlags(addItem.mFlags);
            annot.setAuthor(addItem.mAuthor);
            annot.setContents(addItem.mContents);
            annot.setModifiedDate(addItem.mModifiedDate);
            annot.setCreationDate(addItem.mCreationDate);
            annot.setOpacity(addItem.mOpacity);
            annot.setSubject(addItem.mSubject);
            annot.setIconType(addItem.mIconType);
            annot.setPath(addItem.mPath);
            annot.setFileName(addItem.mFileName);
            annot.setCreation(addItem.mFile_creation);
            annot.setModification(addItem.mFile_modification);
            annot.setDesc(addItem.mFileDesc);

            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            // When the doc view has no view for that index, the model change still stands and only
            // the repaint is skipped.
            if (pv != null) {
                RectF annotRect = annot.getBBox().toRectF();

                // The box is in PDF page coordinates and must be mapped to view coordinates before
                // it can mark a dirty region.
                pv.convertPdfRectToPageViewRect(annotRect);

                pv.refresh(AnnotUtil.toRect(annotRect), true, false, null);
            }
        }
        page.release();
    }
}
