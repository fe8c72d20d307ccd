/*
 * Reapplies a change to a redaction annotation once the document event succeeds. The annotation
 * named by mNM is deselected if it is current, given the undo item's properties and reported to
 * the page as modified, and the document is marked modified before the annotation's new bounds are
 * redrawn. Nothing happens if the event failed or the page has no annotation with that name.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyRedoListener implements DM_Event.EventListener {
    final RDA_ModifyUndoItem undoItem;

    ModifyRedoListener(RDA_ModifyUndoItem undoItem) {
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
                annot.setProperties(this.undoItem, false);
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
                page.javaAnnotModified(annot, null);
                // The page view is looked up by the index stored in the undo item, not by the
                // event's pageIndex argument; a null view skips only the redraw, and the page is
                // still released.
                PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.undoItem.mPageIndex);
                if (pageView != null) {
                    RectF rect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(rect);
                    pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                }
                page.release();
            }
        }
    }
}
