/*
 * Finishes an edit of a file attachment annotation when a document event reports back. On success
 * it marks the document modified and, unless the handler's enabled flag is set, tells the page the
 * annotation changed. It then either records an undo item or, when no undo is wanted, repaints
 * both the handler's originalBBox and the annotation's current box. The enabled flag is cleared on
 * every outcome, and the chained callback runs last, after the page has been released.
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

class AnnotModifyAction implements DM_Event.EventListener {
    final FileAttachmentAnnotHandler controller;
    final DM_Document document;
    final DM_Annot annot;
    final AppParams params;
    final boolean recordUndo;
    final FAT_ModifyUndoItem undoItem;
    final DM_Event.EventListener callback;

    AnnotModifyAction(FileAttachmentAnnotHandler controller, DM_Document document, DM_Annot annot,
                      AppParams params, boolean recordUndo, FAT_ModifyUndoItem undoItem,
                      DM_Event.EventListener callback) {
        this.controller = controller;
        this.document = document;
        this.annot = annot;
        this.params = params;
        this.recordUndo = recordUndo;
        this.undoItem = undoItem;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        // The page is retained and released only on success, so a failed event leaves its
        // reference count untouched.
        if (success) {
            page.retain();
            document.setModified(true);
            // While controller.enabled is true the page-level change notice is skipped. The flag
            // is cleared below, so the next call sends the notice again.
            if (!controller.enabled)
                page.javaAnnotModified(annot, params);

            // The repaint happens only in the branch where no undo item is recorded.
            if (recordUndo)
                document.addUndoItem(undoItem);
            else {
                PageView pView = AppContext.getInstance().getReaderContext().getDocView()
                        .getPageView(page.getPageIndex());
                if (pView != null) {
                    RectF rectF = annot.getBBox().toRectF();
                    RectF fRectF = controller.originalBBox.toRectF();

                    pView.convertPdfRectToPageViewRect(rectF);
                    pView.convertPdfRectToPageViewRect(fRectF);

                    // The old box is repainted first to clear the icon from its former place, then
                    // the new box draws it. If the annotation did not move, both boxes cover the
                    // same area.
                    pView.refresh(AnnotUtil.toRect(fRectF), true, false, null);

                    pView.refresh(AnnotUtil.toRect(rectF), true, false, null);
                }
            }
            page.release();
        }
        // This is reset whether or not the event succeeded.
        controller.enabled = false;

        if (callback != null) {
            callback.onEvent(event, success, errCode, page);
        }
    }
}
