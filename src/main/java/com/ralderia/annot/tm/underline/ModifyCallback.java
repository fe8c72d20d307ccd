package com.ralderia.annot.tm.underline;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs after a underline change reached the document: tells the page, repaints both
 * areas and passes the result on.
 */
class ModifyCallback implements DM_Event.EventListener {
    final UnderlineAnnotHandler handler;
    final DM_Document document;
    final DM_Annot annot;
    final AppParams params;
    final boolean refresh;
    final UNL_ModifyUndoItem undoItem;
    final DM_Event.EventListener listener;

    ModifyCallback(UnderlineAnnotHandler handler, DM_Document document, DM_Annot annot, AppParams params, boolean refresh, UNL_ModifyUndoItem undoItem, DM_Event.EventListener listener) {
        this.handler = handler;
        this.document = document;
        this.annot = annot;
        this.params = params;
        this.refresh = refresh;
        this.undoItem = undoItem;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && annot.getPage() != null) {
            annot.getPage().javaAnnotModified(annot, params);
            document.setModified(true);
            if (refresh) {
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
