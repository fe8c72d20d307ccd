/*
 * Removes a file attachment annotation from its page after a document event succeeds, and can push
 * an undo record for the deletion. It also marks the document modified, turns incremental saving
 * off and, if the page has a view, repaints the area the annotation covered. The chained callback,
 * if one is set, receives the outcome on success and on failure, before the page is released.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotDeleteUndoAction implements DM_Event.EventListener {
    final FileAttachmentAnnotHandler controller;
    final DM_Annot annot;
    final AppParams params;
    final DM_Document document;
    final Boolean recordUndo;
    final FAT_DeleteUndoItem undoItem;
    final DM_Event.EventListener callback;

    AnnotDeleteUndoAction(FileAttachmentAnnotHandler controller, DM_Annot annot, AppParams params,
                          DM_Document document, Boolean recordUndo, FAT_DeleteUndoItem undoItem,
                          DM_Event.EventListener callback) {
        this.controller = controller;
        this.annot = annot;
        this.params = params;
        this.document = document;
        this.recordUndo = recordUndo;
        this.undoItem = undoItem;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        page.retain();
        if (success) {
            page.removeJavaAnnot(annot, params);
            document.setModified(true);
            // Of the listeners here, only this removal path turns incremental saving off.
            document.setSaveIncrement(false);
            if (recordUndo)
                document.addUndoItem(undoItem);

            PageView pv = AppContext.getInstance().getReaderContext().getDocView()
                    .getPageView(annot.getPage().getPageIndex());
            if (pv != null) {
                // The box is read after the annotation has been removed from the page, so the area
                // it covered can still be repainted.
                RectF annotRect = annot.getBBox().toRectF();

                pv.convertPdfRectToPageViewRect(annotRect);

                pv.refresh(AnnotUtil.toRect(annotRect), true, false, null);
            }
        }

        // This runs even when the event failed, so the caller always learns the result, and it
        // runs while the page is still retained.
        if (callback != null) {
            callback.onEvent(event, success, errCode, page);
        }
        page.release();
    }
}
