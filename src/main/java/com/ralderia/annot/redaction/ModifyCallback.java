/*
 * Handles the result of the modify event that commitModify sends through the tool manager. On
 * success it marks the document modified, tells the page the annotation changed and repaints its
 * bounding box. It then forwards the outcome to the caller's listener, if any, on success and
 * failure alike.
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

class ModifyCallback implements EventListener {

    final RedactAnnotHandler owner;
    final DM_Annot annot;
    final AppParams params;
    final EventListener listener;

    ModifyCallback(RedactAnnotHandler owner, DM_Annot annot, AppParams params, EventListener listener) {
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
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            // The new values were already written to the annotation in modifyAnnot and
            // commitModify; this call only tells the page about the change.
            page.javaAnnotModified(annot, params);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page.getPageIndex());
            if (pageView != null) {
                RectF rect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                // No callback is passed, so unlike delete the drawn reference is left as it is.
                pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
            }
            page.release();
        }
        if (listener != null) {
            listener.onEvent(event, success, error, page);
        }
    }
}
