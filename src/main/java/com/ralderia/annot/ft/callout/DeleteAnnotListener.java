/*
 * Completes an asynchronous removal of a callout. On success it removes the annotation from the
 * page, marks the document modified, optionally pushes the undo item and repaints the old area. A
 * chained listener then hears the outcome, and the page handle is released at the end in every
 * case.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteAnnotListener implements DM_Event.EventListener {
    final FreeTextCalloutHandler editor;
    final DM_Annot annot;
    final AppParams params;
    final boolean addUndo;
    final CO_DelUndoItem undoItem;
    final DM_Event.EventListener nextListener;

    DeleteAnnotListener(FreeTextCalloutHandler handler, DM_Annot annot, AppParams appParams, boolean addUndo, CO_DelUndoItem undoItem, DM_Event.EventListener nextListener) {
        this.editor = handler;
        this.annot = annot;
        this.params = appParams;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.nextListener = nextListener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            page.removeJavaAnnot(this.annot, this.params);
            this.editor.reader.getDocView().getDocument().setModified(true);
            if (this.addUndo) {
                this.editor.reader.getDocView().getDocument().addUndoItem(this.undoItem);
            }
            PageView pageView = this.editor.reader.getDocView().getPageView(this.undoItem.mPageIndex);
            if (pageView != null) {
                // The box is read from the annotation object after it has left the page, and it is
                // used to repaint the area it covered.
                RectF invalidRect = this.annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(invalidRect);
                pageView.refresh(AnnotUtil.toRect(invalidRect), true, false, null);
            }
            if (this.nextListener != null) {
                // On success the chained listener gets a null event and a null page rather than
                // the originals.
                this.nextListener.onEvent(null, success, progress, null);
            }
        } else if (this.nextListener != null) {
            this.nextListener.onEvent(event, success, progress, page);
        }
        // The page is released after the chained listener has run, whether or not the event
        // succeeded.
        page.release();
    }
}
