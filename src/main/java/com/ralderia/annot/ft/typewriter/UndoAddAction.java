/*
 * Undoes an add. With the page retained, the annotation named by addItem.mNM is deselected if it
 * is current, handed to delItem, and then removed. The document is marked modified, the box stored
 * in addItem is repainted, and the page is released.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoAddAction implements DM_Event.EventListener {
    UndoAddAction(TW_AddUndoItem addItem, TW_DelUndoItem delItem) {
        this.addItem = addItem;
        this.delItem = delItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            page.retain();
            TW_Annot annot = (TW_Annot)page.getAnnot(this.addItem.mNM);
            if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
            }

            // Runs before removeJavaAnnot, while the annotation is still attached to the page.
            this.delItem.setCurrentValue(annot);
            page.removeJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.addItem.mPageIndex);
            if (pageView != null) {
                // The box saved at the time of the add is repainted, not the annotation's live
                // box.
                RectF rect = this.addItem.mBBox.toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.refresh(AnnotUtil.rectRoundOut(rect), true, false, null);
            }
            page.release();
        }
    }

    final TW_AddUndoItem addItem;
    final TW_DelUndoItem delItem;
}
