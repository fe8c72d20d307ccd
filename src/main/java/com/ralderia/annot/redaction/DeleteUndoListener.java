/*
 * Undoes the creation of a redaction annotation when the document event succeeds. It finds the
 * annotation named by the undo item's mNM on the page, deselects it if it is the document's
 * current annotation, removes it, marks the document modified and redraws the page area it
 * covered. A failed event or an unknown name changes nothing.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteUndoListener implements DM_Event.EventListener {
    final RDA_DeleteUndoItem undoItem;

    DeleteUndoListener(RDA_DeleteUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            DM_Annot annot = page.getAnnot(this.undoItem.mNM);
            if (annot != null) {
                // retain and release bracket all the page work, and both sit inside the null
                // check, so no return path between them skips the release.
                page.retain();
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
                }
                page.removeJavaAnnot(annot, null);
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
                PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.undoItem.mPageIndex);
                if (pageView != null) {
                    // The bounds are still read from the removed annotation object, which is how
                    // the area to redraw is known.
                    RectF rect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(rect);
                    pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                }
                page.release();
            }
        }
    }
}
