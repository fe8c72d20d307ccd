/*
 * Completes an add once the document event reports back. On success it attaches the annotation to
 * the page, marks the document modified, records the undo item if asked, and repaints the part of
 * the page view around the annotation's box. The chained listener is called afterwards whether or
 * not the event succeeded.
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

class AddCallback implements DM_Event.EventListener {
    final ShapeAnnotHandler owner;
    final DM_Annot annot;
    final AppParams params;
    /**
     * Controls only whether the undo item is pushed to the document; the page change, modified
     * flag and repaint happen either way.
     */
    final boolean addToDoc;
    final CIR_AddUndoItem item;
    final DM_Event.EventListener chained;

    AddCallback(ShapeAnnotHandler owner, DM_Annot annot, AppParams params, boolean addToDoc, CIR_AddUndoItem item, DM_Event.EventListener chained) {
        this.owner = owner;
        this.annot = annot;
        this.params = params;
        this.addToDoc = addToDoc;
        this.item = item;
        this.chained = chained;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            page.addJavaAnnot(annot, params);
            owner.reader.getDocView().getDocument().setModified(true);
            if (addToDoc) {
                owner.reader.getDocView().getDocument().addUndoItem(item);
            }
            // The page view is looked up by the undo item's page index; a null view skips only the
            // repaint, not the add.
            PageView pageView = owner.reader.getDocView().getPageView(item.mPageIndex);
            if (pageView != null) {
                RectF rectF = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(rectF);
                Rect rect = new Rect();
                rectF.roundOut(rect);
                // Rounding outward and then growing by 10 pixels per side keeps the stroke edges
                // inside the repaint, e.g. a box of 100,100 to 200,150 repaints 90,90 to 210,160.
                rect.inset(-10, -10);
                pageView.refresh(rect, true,
                        false, new NoopCallback(this));
            }
        }
        // This runs on failure too, so callers always hear the outcome.
        if (chained != null) {
            chained.onEvent(event, success, errorCode, page);
        }
    }
}
