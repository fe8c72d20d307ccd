/*
 * Redoes a deletion. On success the page is retained while the work runs. The annotation named by
 * delItem.mNM is deselected if it was current, then removed. The document is marked modified, the
 * saved box is repainted and the page is released.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RedoRemoveAction implements DM_Event.EventListener {
    RedoRemoveAction(TW_DelUndoItem delItem) {
        this.delItem = delItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if(success) {
            page.retain();
            TW_Annot annot = (TW_Annot)page.getAnnot(this.delItem.mNM);
            // Clearing the current annotation first keeps the document from holding a selection on
            // an annotation that is about to leave the page.
            if(annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
            }

            page.removeJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.delItem.mPageIndex);
            if(pageView != null) {
                // The saved box is used because the annotation has already been detached at this
                // point.
                RectF rect = this.delItem.mBBox.toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.refresh(AnnotUtil.rectRoundOut(rect), true, false, null);
            }
            page.release();
        }
    }

    final TW_DelUndoItem delItem;
}
