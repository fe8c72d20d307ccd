package com.ralderia.annot.tm.highlight;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a highlight was deleted from the document: removes it from the page, repaints its
 * old area and passes the result on to the caller.
 */
class DeleteEventCallback implements DM_Event.EventListener {
    final HighlightAnnotHandler handler;
    final DM_Annot annot;
    final AppParams params;
    final boolean reRender;
    final HLT_DeleteUndoItem undoItem;
    final DM_Event.EventListener listener;

    DeleteEventCallback(HighlightAnnotHandler handler, DM_Annot annot, AppParams params, boolean reRender,
                        HLT_DeleteUndoItem undoItem, DM_Event.EventListener listener) {
        this.handler = handler;
        this.annot = annot;
        this.params = params;
        this.reRender = reRender;
        this.undoItem = undoItem;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && page != null) {
            page.removeJavaAnnot(annot, params);
            AnnotViewUtil.getDocument().setModified(true);
            if (handler.pendingAnnot == annot) {
                handler.pendingAnnot = null;
            }
            if (reRender) {
                AnnotViewUtil.refresh(undoItem.mPageIndex, undoItem.mBBox, 4);
            }
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
