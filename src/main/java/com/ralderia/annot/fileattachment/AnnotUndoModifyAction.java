/*
 * Reverts a file attachment edit after a document event succeeds, using the undo values of the
 * modify record in the same way the redo listener uses the redo values. The annotation is found by
 * the record's name, its properties are restored, and then the undo icon type and description are
 * set. Unlike redo, no box is set directly here. The document is marked modified, the page is
 * notified, and both the redo box and the current box are repainted.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotUndoModifyAction implements DM_Event.EventListener {
    final FAT_ModifyUndoItem modifyItem;

    AnnotUndoModifyAction(FAT_ModifyUndoItem modifyItem) {
        this.modifyItem = modifyItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        page.retain();
        if (success) {
            DM_Annot annot = page.getAnnot(modifyItem.mNM);

            annot.setProperties(modifyItem, false);

            ((FAT_Annot) annot).setIconType(modifyItem.mUndoIconType);
            ((FAT_Annot) annot).setDesc(modifyItem.mUndoDesc);

            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            page.javaAnnotModified(annot, null);

            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(modifyItem.mPageIndex);
            if (pv != null) {
                RectF rect1 = annot.getBBox().toRectF();
                // The redo box is where the icon sat before this undo. Repainting it clears the
                // old drawing, and repainting the current box draws the restored one.
                RectF rect2 = modifyItem.mRedoBbox.toRectF();

                pv.convertPdfRectToPageViewRect(rect1);
                pv.convertPdfRectToPageViewRect(rect2);

                pv.refresh(AnnotUtil.toRect(rect2), true, false, null);

                pv.refresh(AnnotUtil.toRect(rect1), true, false, null);
            }
        }
        page.release();
    }
}
