/*
 * Reapplies a file attachment edit after a document event succeeds. It finds the annotation by the
 * name stored in the modify record and restores its properties from the record. It then sets the
 * redo icon type, box and description, marks the document modified and notifies the page. Both the
 * undo box and the redo box are repainted, which clears the icon from its old place and draws it
 * at its new one.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotRedoModifyAction implements DM_Event.EventListener {
    final FAT_ModifyUndoItem modifyItem;

    AnnotRedoModifyAction(FAT_ModifyUndoItem modifyItem) {
        this.modifyItem = modifyItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        page.retain();
        if (success) {
            // The lookup is by NM, so the record must hold the name the annotation has on this
            // page. The casts below require the result to be a FAT_Annot.
            DM_Annot annot = page.getAnnot(modifyItem.mNM);
            // The icon, box and description setters run after setProperties, so their values are
            // the last ones applied.
            annot.setProperties(modifyItem, false);
            ((FAT_Annot) annot).setIconType(modifyItem.mRedoIconType);
            ((FAT_Annot) annot).setBBox(modifyItem.mRedoBbox);
            ((FAT_Annot) annot).setDesc(modifyItem.mRedoDesc);

            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            page.javaAnnotModified(annot, null);

            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(modifyItem.mPageIndex);
            if (pv != null) {
                RectF rect1 = annot.getBBox().toRectF();
                RectF rect2 = modifyItem.mUndoBbox.toRectF();

                pv.convertPdfRectToPageViewRect(rect1);
                pv.convertPdfRectToPageViewRect(rect2);

                pv.refresh(AnnotUtil.toRect(rect2), true, false, null);

                pv.refresh(AnnotUtil.toRect(rect1), true, false, null);
            }
        }
        page.release();
    }
}
