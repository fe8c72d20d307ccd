/*
 * Removes a previously added annotation once the dispatched event succeeds, finding it on the page
 * by the undo item's mNM. If the annotation is the document's current one, that is cleared first.
 * It is then removed, the document is marked modified and its area on a visible page view is
 * redrawn. Failure or a missing annotation changes nothing, and no listener is told.
 */
package com.ralderia.annot.redaction;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoRemoveAnnotCallback implements DM_Event.EventListener {

    final RDA_AddUndoItem undoItem;

    UndoRemoveAnnotCallback(RDA_AddUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSuccess, int type, DM_Page page) {
        if (isSuccess) {
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            if (annot != null) {
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
                }

                page.retain();

                page.removeJavaAnnot(annot, null);
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

                PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
                if (pageView != null) {
                    // The bbox is read from the removed annotation object and converted from PDF
                    // to view coordinates for the refresh.
                    final RectF bbox = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(bbox);

                    Rect rect = AnnotUtil.toRect(bbox);
                    pageView.refresh(rect, true, false, null);
                }

                page.release();
            }
        }
    }
}
