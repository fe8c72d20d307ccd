/*
 * Completes the field reset started by AnnotModifyClickListener. If the result says the field
 * changed, it records the prepared undo item and marks the document modified. In every case it
 * repaints the affected area through FormFillerUtils.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyUndoCallback implements com.ralderia.doc.model.DM_Event.EventListener
{

    final FF_ModifyUndoItem undoItem;
    final DM_Annot annot;
    final AnnotModifyClickListener clickListener;

    ModifyUndoCallback(AnnotModifyClickListener annotmodifyclicklistener, FF_ModifyUndoItem ff_modifyundoitem,
            DM_Annot dm_annot)
    {
        clickListener = annotmodifyclicklistener;
        undoItem = ff_modifyundoitem;
        annot = dm_annot;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        // Slot 0 of the returned undo data must hold a Boolean. A false value skips the undo entry
        // but still leads to the repaint below.
        if(((Boolean)dm_event.mUndoItem.mDatas.getValue(0)).booleanValue())
        {
            clickListener.owner.docView.getDocument().addUndoItem(undoItem);
            clickListener.owner.docView.getDocument().setModified(true);
        }
        FormFillerUtils.refreshUndoRectsForAnnot(dm_event, dm_page, clickListener.owner.docView, annot);
    }
}
