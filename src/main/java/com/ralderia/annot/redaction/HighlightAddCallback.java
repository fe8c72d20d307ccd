/*
 * Recreates a highlight annotation from an undo item once the dispatched event succeeds. The box,
 * colour, properties and rectangles all come from the undo item. The annotation is attached to the
 * page, the document is marked modified and the covered area of a visible page view is redrawn.
 * Failure does nothing, and no listener is told.
 */
package com.ralderia.annot.redaction;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class HighlightAddCallback implements DM_Event.EventListener {

    final RDA_AddUndoItem undoItem;

    HighlightAddCallback(RDA_AddUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSuccess, int type, DM_Page page) {

        if (isSuccess) {
            page.retain();
            RDA_Annot hlAnnot = new RDA_Annot(page, "Highlight", undoItem.mBBox, undoItem.mColor);
            hlAnnot.setProperties(undoItem, false);
            hlAnnot.setRectFs(undoItem.mRectFList);

            page.addJavaAnnot(hlAnnot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                final RectF bbox = hlAnnot.getBBox().toRectF();
                // The bbox is in PDF coordinates and is converted in place to view coordinates
                // before it is rounded for the refresh.
                pageView.convertPdfRectToPageViewRect(bbox);

                Rect rect = AnnotUtil.toRect(bbox);
                pageView.refresh(rect, true, false, null);
            }

            page.release();
        }

    }
}
