/*
 * Runs after an annotation delete completes. On success it removes the annotation from its page,
 * appends the delete step to the eraser undo item, marks the document modified and redraws the
 * annotation's on-screen rectangle. The chained listener, if any, is then called whatever the
 * outcome.
 */
package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

// Modification listener for deleting annotations (after document operation)
class DeleteUndoListener implements DM_Event.EventListener {

    final EraserToolHandler owner;
    final DM_Annot annot;
    final ERS_UndoItem undoItem;
    final IA_DeleteUndoItem deleteItem;
    final boolean addToDocument;

    // Chain to the complete listener if provided
    final DM_Event.EventListener nextListener;

    DeleteUndoListener(EraserToolHandler owner, DM_Annot annot, ERS_UndoItem undoItem, IA_DeleteUndoItem deleteItem, boolean addToDoc, DM_Event.EventListener next) {
        this.owner = owner;
        this.annot = annot;
        this.undoItem = undoItem;
        this.deleteItem = deleteItem;
        this.addToDocument = addToDoc;
        this.nextListener = next;
    }

    @Override
    public void onEvent(DM_Event event, boolean ok, int index, DM_Page db) {
        if (ok) {
            // Remove the annotation from the page
            db.removeJavaAnnot(annot, null);

            // Add to undo list
            undoItem.addUndoItem(deleteItem);
            // When addToDocument is false, the delete step is only appended to the combined undo
            // item, which is not pushed onto the document's undo stack here.
            if (addToDocument) {
                owner.docView.getDocument().addUndoItem(undoItem);
            }
            owner.docView.getDocument().setModified(true);
            // Refresh the affected page area
            PageView pv = owner.docView.getPageView(deleteItem.mPageIndex);
            if (pv != null) {
                RectF rectf = annot.getBBox().toRectF();
                pv.convertPdfRectToPageViewRect(rectf);
                pv.refresh(AnnotUtil.toRect(rectf), true, false, null);
            }
        }
        // Called even on failure so the chained listener always learns the outcome; it receives
        // the ok flag and index, but null for the event and page.
        if (nextListener != null)
            nextListener.onEvent(null, ok, index, null);
    }
}
