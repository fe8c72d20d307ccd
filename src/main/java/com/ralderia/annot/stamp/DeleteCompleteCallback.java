package com.ralderia.annot.stamp;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a stamp was deleted from the document: records the undo item when asked, removes the
 * stamp from the page, repaints its area, releases the page and passes the result on.
 */
class DeleteCompleteCallback implements DM_Event.EventListener {
    final StampAnnotHandler handler;
    final DM_Annot annot;
    final AppParams params;
    final boolean addUndo;
    final STP_DeleteUndoItem undoItem;
    final PageView pageView;
    final DM_Event.EventListener listener;

    DeleteCompleteCallback(StampAnnotHandler handler, DM_Annot annot, AppParams params, boolean addUndo,
                           STP_DeleteUndoItem undoItem, PageView pageView, DM_Event.EventListener listener) {
        this.handler = handler;
        this.annot = annot;
        this.params = params;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.pageView = pageView;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        DM_Page annotPage = annot.getPage();
        if (success && page != null) {
            if (addUndo) {
                AnnotViewUtil.getDocument().addUndoItem(undoItem);
            }
            if (annot == AnnotViewUtil.getDocument().getCurrentAnnot()) {
                AnnotViewUtil.getDocument().setCurrentAnnot(null, false);
            }
            page.removeJavaAnnot(annot, params);
            AnnotViewUtil.getDocument().setModified(true);
            AnnotViewUtil.refresh(undoItem.mPageIndex, undoItem.mBBox, 10);
        }
        if (annotPage != null) {
            // The page was retained before the delete event was posted.
            annotPage.release();
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
