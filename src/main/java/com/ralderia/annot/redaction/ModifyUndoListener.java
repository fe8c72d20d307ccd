/*
 * Restores an earlier state of a redaction annotation when the document event succeeds. The
 * annotation named by the undo item's mNM is deselected if it is current, and its bounds are
 * saved. Then the undo item's properties are applied and reported to the page, the document is
 * marked modified, and one redraw covers both the old and the new bounds. A failed event or an
 * unknown name changes nothing.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyUndoListener implements DM_Event.EventListener {
    final RDA_ModifyUndoItem undoItem;

    ModifyUndoListener(RDA_ModifyUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            DM_Annot annot = page.getAnnot(this.undoItem.mNM);
            if (annot != null) {
                page.retain();
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
                }
                // This has to be captured before setProperties runs, since reading it afterwards
                // would give the new bounds.
                RectF oldRect = annot.getBBox().toRectF();
                annot.setProperties(this.undoItem, false);
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
                page.javaAnnotModified(annot, null);
                PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.undoItem.mPageIndex);
                if (pageView != null) {
                    // The bounding box is read before and after setProperties, so the areas of
                    // both the old and the new bounds are refreshed.
                    RectF rect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(rect);
                    pageView.convertPdfRectToPageViewRect(oldRect);
                    // Example: old bounds (10,10)-(50,30) and new bounds (40,20)-(90,60), both in
                    // view coordinates, union to (10,10)-(90,60), so one refresh repaints both
                    // areas.
                    rect.union(oldRect);
                    pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                }
                page.release();
            }
        }
    }
}
