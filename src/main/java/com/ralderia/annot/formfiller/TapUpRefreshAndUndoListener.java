/*
 * Event callback used on tap up. On success it repaints the event's undo areas for the annotation.
 * If the event's undo data marks the change as added at key 0, it also records the given undo item
 * and flags the document modified.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TapUpRefreshAndUndoListener implements DM_Event.EventListener
{
    final WidgetFormFiller owner;
    final DM_Annot annot;
    final FF_ModifyUndoItem undoItem;

    TapUpRefreshAndUndoListener(WidgetFormFiller owner, DM_Annot annot, FF_ModifyUndoItem undoItem)
    {
        this.owner = owner;
        this.annot = annot;
        this.undoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {
        if (success) {
            FormFillerUtils.refreshUndoRectsForAnnot(event, page, owner.docView, annot);
            Boolean isAdd = (Boolean) event.mUndoItem.mDatas.getValue(0);
            // A null key 0 means no undo item. Only an explicit true records one, which keeps
            // tap-ups that changed nothing out of the undo history.
            if (isAdd != null && isAdd) {
                owner.docView.getDocument().addUndoItem(undoItem);
                owner.docView.getDocument().setModified(true);
            }
        }
    }
};
