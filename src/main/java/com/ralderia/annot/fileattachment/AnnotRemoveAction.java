/*
 * Removes the file attachment annotation named in a delete record after a document event succeeds.
 * If that annotation is the document's current one, the selection is cleared first, so the
 * document does not keep a removed annotation as current. The document is then marked modified,
 * and the area the annotation covered on the recorded page is repainted.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotRemoveAction implements DM_Event.EventListener {
    final FAT_DeleteUndoItem undoItem;

    AnnotRemoveAction(FAT_DeleteUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        page.retain();
        if (success) {
            DM_Annot annot = page.getAnnot(undoItem.mNM);

            if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
            }
            page.removeJavaAnnot(annot, null);

            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            if (pv != null) {
                // The box is read from the annotation object after it has been removed from the
                // page.
                RectF rectF = annot.getBBox().toRectF();
                pv.convertPdfRectToPageViewRect(rectF);
                pv.refresh(AnnotUtil.toRect(rectF), true, false, null);
            }
        }
        page.release();
    }
}
