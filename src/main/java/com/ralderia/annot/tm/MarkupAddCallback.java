package com.ralderia.annot.tm;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Runs after a new text markup reached the document: puts it on the page, records the undo item
 * when asked, repaints it and passes the result on.
 */
class MarkupAddCallback implements DM_Event.EventListener {
    final TextMarkupTool tool;
    final DM_Annot annot;
    final DM_UndoItem undoItem;
    final boolean addUndo;
    final AppParams params;
    final DM_Event.EventListener listener;

    MarkupAddCallback(TextMarkupTool tool, DM_Annot annot, DM_UndoItem undoItem, boolean addUndo, AppParams params,
                      DM_Event.EventListener listener) {
        this.tool = tool;
        this.annot = annot;
        this.undoItem = undoItem;
        this.addUndo = addUndo;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && page != null) {
            page.retain();
            page.addJavaAnnot(annot, params);
            DM_Document document = AnnotViewUtil.getDocument();
            document.setModified(true);
            if (addUndo) {
                document.addUndoItem(undoItem);
            }
            tool.pendingAnnot = annot;
            tool.modified = true;
            AnnotViewUtil.refresh(page.getPageIndex(), annot.getBBox(), 4);
            AnnotViewUtil.putResult(params, annot, page.getPageIndex());
            page.release();
        }
        if (listener != null) {
            listener.onEvent(event, success, errorCode, page);
        }
    }
}
