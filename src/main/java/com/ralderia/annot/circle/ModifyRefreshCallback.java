/*
 * Finishes a modify. On success it records the undo item if asked and repaints the union of the
 * annotation's new box and the handler's original box, so the old and new positions are both
 * redrawn. The chained listener runs afterwards whatever the outcome.
 */
package com.ralderia.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyRefreshCallback implements DM_Event.EventListener {
    final ShapeAnnotHandler owner;
    final boolean addToDocument;
    final CIR_ModifyUndoItem item;
    final DM_Annot annot;
    final DM_Event.EventListener chained;

    ModifyRefreshCallback(ShapeAnnotHandler owner, boolean addToDocument, CIR_ModifyUndoItem item, DM_Annot annot, DM_Event.EventListener chained) {
        this.owner = owner;
        this.addToDocument = addToDocument;
        this.item = item;
        this.annot = annot;
        this.chained = chained;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            if (addToDocument) {
                owner.reader.getDocView().getDocument().addUndoItem(item);
            }
            // originalBBox is read from the handler when the callback runs, so it must still hold
            // the box from before the edit.
            RectF rect = owner.originalBBox.toRectF();
            PageView pageView = owner.reader.getDocView().getPageView(page.getPageIndex());
            if (pageView != null) {
                RectF rect1 = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect1);
                pageView.convertPdfRectToPageViewRect(rect);
                // The union covers a move, e.g. an old box of 0,0 to 50,50 and a new one of 100,0
                // to 150,50 give 0,0 to 150,50.
                rect1.union(rect);
                // Each side grows by the selection padding plus 10 pixels; with a padding of 20,
                // each side widens by 30.
                rect1.inset(-DisplayUtil.getSelectionPadding() - 10, -DisplayUtil.getSelectionPadding() - 10);
                Rect pdfRect = AnnotUtil.toRect(rect1);
                pageView.refresh(pdfRect, true,
                        false, null);
            }
        }
        if (chained != null) {
            chained.onEvent(event, success, errorCode, page);
        }
    }
}
