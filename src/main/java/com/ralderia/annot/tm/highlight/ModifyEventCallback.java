package com.ralderia.annot.tm.highlight;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a highlight change reached the document: tells the page, repaints the highlight and
 * passes the result on to the caller.
 */
class ModifyEventCallback implements DM_Event.EventListener {
    final HighlightAnnotHandler handler;
    final DM_Annot annot;
    final AppParams params;
    final boolean reRender;
    final HLT_ModifyUndoItem undoItem;
    final DM_Event.EventListener listener;

    ModifyEventCallback(HighlightAnnotHandler handler, DM_Annot annot, AppParams params, boolean reRender,
                        HLT_ModifyUndoItem undoItem, DM_Event.EventListener listener) {
        this.handler = handler;
        this.annot = annot;
        this.params = params;
        this.reRender = reRender;
        this.undoItem = undoItem;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && annot.getPage() != null) {
            annot.getPage().javaAnnotModified(annot, params);
            AnnotViewUtil.getDocument().setModified(true);
            if (reRender) {
                // Both the old and the new area are repainted.
                AnnotViewUtil.refresh(undoItem.mPageIndex, undoItem.mUndoBbox, 4);
                AnnotViewUtil.refresh(annot);
            }
            AnnotViewUtil.putResult(params, annot, undoItem.mPageIndex);
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
