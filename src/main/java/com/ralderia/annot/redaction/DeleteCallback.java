/*
 * Handles the result of the delete event that RedactAnnotHandler.removeAnnot sends through the
 * tool manager. On success it removes the annotation from its page, marks the document modified
 * and redraws the annotation's area, after which DeleteFinishCallback clears the drawn redaction.
 * The caller's listener, if any, is then told the outcome whether or not it succeeded.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class DeleteCallback implements EventListener {

    final RedactAnnotHandler owner;
    final DM_Annot annot;
    final AppParams params;
    final EventListener listener;

    DeleteCallback(RedactAnnotHandler owner, DM_Annot annot, AppParams params, EventListener listener) {
        super();
        this.owner = owner;
        this.annot = annot;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success) {
            page.retain();

            page.removeJavaAnnot(annot, params);

            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page.getPageIndex());
            if (pageView != null) {
                // The bounding box starts in PDF space and is converted in place to page-view
                // pixels to bound the repaint.
                RectF rect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect);

                pageView.refresh(AnnotUtil.toRect(rect), true, false, new DeleteFinishCallback(this));
            } else if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                owner.redactAnnot = null;
            }
            page.release();
        }
        // Forwarded after the page work, so on success the caller sees the page already updated.
        if (listener != null) {
            listener.onEvent(event, success, error, page);
        }
    }

}
