/*
 * Completes an asynchronous add of a callout annotation. Once the document event succeeds, it
 * attaches the prepared annotation to its page, marks the document modified, optionally records
 * the undo item and repaints the annotation's area. Whatever the result, the event is then passed
 * unchanged to an optional chained listener.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotListener implements DM_Event.EventListener {
    final FreeTextCalloutHandler editor;
    final CO_Annot annot;
    final AppParams params;
    final boolean addUndo;
    final CO_AddUndoItem undoItem;
    final DM_Event.EventListener nextListener;

    AddAnnotListener(FreeTextCalloutHandler handler, CO_Annot annot, AppParams appParams, boolean addUndo, CO_AddUndoItem undoItem, DM_Event.EventListener nextListener) {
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
            page.addJavaAnnot(this.annot, this.params);
            this.editor.reader.getDocView().getDocument().setModified(true);
            if (this.addUndo) {
                this.editor.reader.getDocView().getDocument().addUndoItem(this.undoItem);
            }
            // The page index comes from the undo item rather than from the page argument; a null
            // page view means the page is not laid out, so no repaint is made.
            PageView pageView = this.editor.reader.getDocView().getPageView(this.undoItem.mPageIndex);
            if (pageView != null) {
                RectF invalidRect = AnnotUtil.toRectF(this.annot.getBBox());
                pageView.convertPdfRectToPageViewRect(invalidRect);
                Rect invalidRectR = new Rect();
                invalidRect.roundOut(invalidRectR);
                // Negative insets grow the rounded rectangle by 30 pixels on every side, e.g.
                // (100,100,200,150) becomes (70,70,230,180), so pixels drawn just outside the box
                // are repainted too.
                invalidRectR.inset(-30, -30);
                pageView.refresh(invalidRectR, true, false, new RefreshAfterAddListener(this));
            }
        }
        if (this.nextListener != null) {
            this.nextListener.onEvent(event, success, progress, page);
        }
    }
}
