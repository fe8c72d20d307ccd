package com.ralderia.annot.common;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after an undo or redo of an annotation reached the document: adds, removes or updates the
 * page's annotation to match, then repaints its area.
 */
class AnnotUndoCallback implements DM_Event.EventListener {
    final AnnotUndoItem item;
    final int op;

    AnnotUndoCallback(AnnotUndoItem item, int op) {
        this.item = item;
        this.op = op;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        page.retain();
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        DM_Annot annot = page.getAnnot(item.mNM);
        if (op == DM_Event.OP_CREATE) {
            if (annot == null) {
                annot = item.createAnnot(page);
                annot.setProperties(item, false);
                item.applyGeometry(annot);
                page.addJavaAnnot(annot, null);
            }
        } else if (op == DM_Event.OP_DELETE) {
            if (annot != null) {
                if (annot == document.getCurrentAnnot()) {
                    document.setCurrentAnnot(null, false);
                }
                page.removeJavaAnnot(annot, null);
            }
        } else if (annot != null) {
            annot.setProperties(item, false);
            item.applyGeometry(annot);
        }
        document.setModified(true);
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
        if (pageView != null && item.mBBox != null) {
            RectF rect = item.mBBox.toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
        }
        page.release();
    }
}
