package com.ralderia.annot.tm.underline;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a underline was deleted from the document: removes it from the page,
 * repaints its area and passes the result on.
 */
class DeleteCallback implements DM_Event.EventListener {
    final UnderlineAnnotHandler handler;
    final DM_Annot annot;
    final AppParams params;
    final DM_Document document;
    final boolean refresh;
    final UNL_DeleteUndoItem undoItem;
    final DM_Event.EventListener listener;

    DeleteCallback(UnderlineAnnotHandler handler, DM_Annot annot, AppParams params, DM_Document document, boolean refresh, UNL_DeleteUndoItem undoItem, DM_Event.EventListener listener) {
        this.handler = handler;
        this.annot = annot;
        this.params = params;
        this.document = document;
        this.refresh = refresh;
        this.undoItem = undoItem;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && page != null) {
            if (handler.pendingAnnot == annot) {
                handler.pendingAnnot = null;
            }
            page.removeJavaAnnot(annot, params);
            document.setModified(true);
            if (refresh) {
                AnnotViewUtil.refresh(undoItem.mPageIndex, undoItem.mBBox, 4);
            }
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
