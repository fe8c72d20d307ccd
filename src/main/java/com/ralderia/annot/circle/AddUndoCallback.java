/*
 * Finishes undoing an add. Once the delete event succeeds, it finds the annotation on the page by
 * the item's NM. It clears the annotation as the current selection if it is selected, then removes
 * it, marks the document modified and repaints the area of the stored box.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddUndoCallback implements DM_Event.EventListener {
    final CIR_AddUndoItem undoItem;

    AddUndoCallback(CIR_AddUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success) {
            return;
        }
        DM_Annot annot;
        // The cast follows the intent, Square for 113 and Circle otherwise; the lookup uses the NM
        // recorded in the undo item.
        if (undoItem.mIntent == 113) {
            annot = (CIR_SQAnnot) page.getAnnot(undoItem.mNM);
        } else {
            annot = (CIR_CIRAnnot) page.getAnnot(undoItem.mNM);
        }
        page.retain();
        // Deselecting before removal keeps the document from holding an annotation that is no
        // longer on the page as current.
        if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null,false);
        }
        page.removeJavaAnnot(annot, null);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
        if (pageView != null) {
            // The repaint uses the box saved in the undo item, since the annotation has just been
            // removed from the page.
            RectF viewRect = undoItem.mBBox.toRectF();
            pageView.convertPdfRectToPageViewRect(viewRect);
            pageView.refresh(AnnotUtil.toRect(viewRect), true,
                    false, null);
        }
        page.release();
    }
}
