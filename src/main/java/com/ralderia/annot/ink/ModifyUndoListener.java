/*
 * Runs after an annotation modify completes. On success it copies the returned PSI path and flags
 * into the modify step, records that step in the eraser undo item, applies it to the annotation,
 * marks page and document changed and redraws the annotation's area. On failure nothing happens.
 */
package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

// Modification listener for modifying annotations (after document operation)
class ModifyUndoListener implements DM_Event.EventListener {

    final EraserToolHandler owner;
    final IA_ModifyUndoItem modifyItem;
    final ERS_UndoItem undoItem;
    final boolean addToDocument;
    final IA_Annot annot;

    ModifyUndoListener(EraserToolHandler owner, IA_ModifyUndoItem modifyItem, ERS_UndoItem undoItem, boolean addToDoc, IA_Annot annot) {
        this.owner = owner;
        this.modifyItem = modifyItem;
        this.undoItem = undoItem;
        this.addToDocument = addToDoc;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean ok, int index, DM_Page db) {
        if (ok) {
            AppParams result = event.mDatas;
            // The PSI data comes from the event's result, so the recorded step holds the path the
            // completed operation returned.
            InkPathUtils.setPsiPath(modifyItem.mDatas, InkPathUtils.getPsiPath(result));
            InkPathUtils.setPsiPathFlags(modifyItem.mDatas, InkPathUtils.getPsiPathFlags(result));

            // Record the modification in the eraser undo item
            undoItem.addUndoItem(modifyItem);
            // When addToDocument is false, the step is only added to the combined undo item, which
            // is not pushed onto the document's undo stack here.
            if (addToDocument) {
                owner.docView.getDocument().addUndoItem(undoItem);
            }

            // The annotation takes its properties from the step after the returned PSI data has
            // been copied in.
            annot.setProperties(modifyItem, false);
            owner.docView.getDocument().setModified(true);
            db.javaAnnotModified(annot, null);

            // Refresh affected region
            PageView pv = owner.docView.getPageView(annot.getPage().getPageIndex());
            if (pv != null) {
                RectF rectf = annot.getBBox().toRectF();
                pv.convertPdfRectToPageViewRect(rectf);
                pv.refresh(rectf, true, false, null);
            }
        }
    }
}
