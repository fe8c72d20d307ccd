/*
 * Finishes redoing a delete. Once the event succeeds it looks up the annotation by the item's NM
 * and clears it as the current selection if it is selected. It then removes the annotation from
 * the page, marks the document modified and repaints the saved box.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RedoDeleteCallback implements DM_Event.EventListener {
    final CIR_DeleteUndoItem item;

    RedoDeleteCallback(CIR_DeleteUndoItem item) {
        this.item = item;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success) {
            return;
        }
        // The page is retained only after the success check and released at the end.
        page.retain();
        DM_Annot annot;
        if (item.mIntent == 113) {
            annot = (CIR_SQAnnot) page.getAnnot(item.mNM);
        } else {
            annot = (CIR_CIRAnnot) page.getAnnot(item.mNM);
        }
        // Deselecting before removal keeps the document from holding a removed annotation as
        // current.
        if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null,false);
        }
        page.removeJavaAnnot(annot, null);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
        if (pageView != null) {
            // The saved box from the undo item drives the repaint because the annotation has just
            // been removed.
            RectF rectF = item.mBBox.toRectF();
            pageView.convertPdfRectToPageViewRect(rectF);
            pageView.refresh(AnnotUtil.toRect(rectF),
                    true, false, null);
        }
        page.release();
    }
}
