/*
 * Callback for the document event raised when a field is deselected. On success it records the
 * given undo item, but only if the event's undo data marks the change as added at key 0. It then
 * repaints the areas listed in that undo data.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeselectUndoListener implements DM_Event.EventListener
{
    final WidgetFormFiller owner;
    final FF_ModifyUndoItem undoItem;
    final DM_Annot annot;

    DeselectUndoListener(WidgetFormFiller owner, FF_ModifyUndoItem undoItem, DM_Annot annot)
    {
        this.owner = owner;
        this.undoItem = undoItem;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {
        if (success) {
            // Key 0 is unboxed directly, so the event's undo data must hold a Boolean there.
            Boolean isAdd = (Boolean) event.mUndoItem.mDatas.getValue(0);
            if (isAdd) {
                // Registering the undo item and flagging the document modified go together, so an
                // undoable change also counts as an unsaved edit.
                owner.docView.getDocument().addUndoItem(undoItem);
                owner.docView.getDocument().setModified(true);
            }
            // The repaint runs whether or not an undo item was added.
            FormFillerUtils.refreshUndoRectsForAnnot(event, page, owner.docView, annot);
        }
    }
};
