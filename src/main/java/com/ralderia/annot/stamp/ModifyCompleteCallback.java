package com.ralderia.annot.stamp;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a stamp change reached the document: records the undo item when asked, tells the
 * page and passes the result on.
 */
class ModifyCompleteCallback implements DM_Event.EventListener {
    final StampAnnotHandler handler;
    final boolean addUndo;
    final STP_ModifyUndoItem undoItem;
    final DM_Event.EventListener listener;

    ModifyCompleteCallback(StampAnnotHandler handler, boolean addUndo, STP_ModifyUndoItem undoItem,
                           DM_Event.EventListener listener) {
        this.handler = handler;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && page != null) {
            if (addUndo) {
                AnnotViewUtil.getDocument().addUndoItem(undoItem);
            }
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            if (annot != null) {
                page.javaAnnotModified(annot, null);
                AnnotViewUtil.refresh(annot);
            }
            AnnotViewUtil.getDocument().setModified(true);
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
