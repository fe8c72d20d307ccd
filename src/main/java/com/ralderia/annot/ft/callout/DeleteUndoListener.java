/*
 * Completion callback for a document event that removes a callout annotation. On success it finds
 * the annotation by the name held in the undo item, removes it from the page, marks the document
 * modified and repaints the annotation's old area if its page view exists. Failed events are
 * ignored.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteUndoListener implements DM_Event.EventListener {
    final CO_DelUndoItem undoItem;
    
    DeleteUndoListener(CO_DelUndoItem m) {
        undoItem = m;
    }

    @Override
    public void onEvent(DM_Event source, boolean success, int errCode,
            DM_Page page) {
        if (success) {
            // Paired with page.release() at the end of this block.
            page.retain();
            CO_Annot annot = (CO_Annot) page.getAnnot(undoItem.mNM);

            // The comparison is by reference against the document's current annotation.
            if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot())
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, false);

            page.removeJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            if (pv != null) {
                // The stored box is in PDF coordinates, so it is converted to page view
                // coordinates before that region is refreshed.
                RectF oldRc = undoItem.mBBox.toRectF();
                pv.convertPdfRectToPageViewRect(oldRc);
                pv.refresh(AnnotUtil.toRect(oldRc), true, false, null);
            }
            page.release();
        }
        
    }
    
}
