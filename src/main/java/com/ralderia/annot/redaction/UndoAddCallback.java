/*
 * Completes an event that re-adds a redaction. On success it builds a new RDA_Annot from the add
 * undo item's box, color, properties and rectangles, adds it to the page, marks the document
 * modified and repaints its area. The page view is looked up by the delete item's page index.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class UndoAddCallback implements EventListener {

    final RDA_DeleteUndoItem deleteItem;
    final RDA_AddUndoItem addItem;

    UndoAddCallback(RDA_DeleteUndoItem deleteItem, RDA_AddUndoItem addItem) {
        super();
        this.deleteItem = deleteItem;
        this.addItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success) {
            // Retained while the annotation is added, and released after the repaint request.
            page.retain();
            RDA_Annot redactAnnot = new RDA_Annot(page, "Redact", addItem.mBBox, addItem.mColor);
            redactAnnot.setProperties(addItem, false);
            redactAnnot.setRectFs(addItem.mRectFList);
            page.addJavaAnnot(redactAnnot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(deleteItem.mPageIndex);
            if (pageView != null) {
                RectF rect = redactAnnot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                // No callback is passed, so redactAnnot is not set and the re-added annotation is
                // not drawn as selected.
                pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
            }
            page.release();
        }
    }

}
