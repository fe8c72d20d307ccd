/*
 * Completes a user delete of a shape annotation. On success it removes the annotation from the
 * page, marks the document modified, records the delete undo item and repaints the annotation's
 * box. The chained listener then runs whatever the result, and the page is released last.
 */
package com.ralderia.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteCallback implements DM_Event.EventListener {
    final ShapeAnnotHandler owner;
    final DM_Annot annot;
    final AppParams params;
    final CIR_DeleteUndoItem item;
    final DM_Event.EventListener chained;

    DeleteCallback(ShapeAnnotHandler owner, DM_Annot annot, AppParams params, CIR_DeleteUndoItem item, DM_Event.EventListener chained) {
        this.owner = owner;
        this.annot = annot;
        this.params = params;
        this.item = item;
        this.chained = chained;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            page.removeJavaAnnot(annot, params);
            owner.reader.getDocView().getDocument().setModified(true);
            // There is no flag here as in AddCallback; each successful delete is recorded.
            owner.reader.getDocView().getDocument().addUndoItem(item);
            // The page view comes from the page's own index, not from the undo item.
            PageView pageView = owner.reader.getDocView().getPageView(page.getPageIndex());
            if (pageView != null) {
                RectF rect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                Rect pdfRect = AnnotUtil.toRect(rect);
                pageView.refresh(pdfRect, true,
                        false, null);
            }
        }
        if (chained != null) {
            // The chained listener gets null in place of the original event.
            chained.onEvent(null, success, errorCode, page);
        }
        // Release runs on success and on failure, and this class does no matching retain.
        page.release();
    }
}
