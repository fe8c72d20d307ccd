/*
 * Resets the focused form field when clicked. For XFA type 0 with a registered XfaAnnot handler,
 * the reset goes through resetField and nothing else runs. Otherwise, if the current annotation is
 * an FF_Annot, an undo record for it is built and an event is sent through the tool manager.
 * ModifyUndoCallback handles the result.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

class AnnotModifyClickListener implements android.view.View.OnClickListener
{

    final WidgetFormFiller owner;

    AnnotModifyClickListener(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.docView.getDocument().getXfaType() == 0)
        {
            XfaAnnotHandler xfaannothandler = (XfaAnnotHandler)owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
            if(xfaannothandler != null)
            {
                xfaannothandler.resetField();
                return;
            }
        }
        DM_Annot dm_annot = owner.docView.getDocument().getCurrentAnnot();
        // With no current annotation, or one that is not an FF_Annot, the click does nothing.
        if(dm_annot != null && (dm_annot instanceof FF_Annot))
        {
            FF_ModifyUndoItem ff_modifyundoitem = new FF_ModifyUndoItem();
            ff_modifyundoitem.mPageIndex = dm_annot.getPage().getPageIndex();
            ff_modifyundoitem.mNM = dm_annot.getNM();
            // The four edges are copied into a new DM_RectF, so the undo record does not share the
            // box object that getBBox returned.
            ff_modifyundoitem.mBBox = new DM_RectF(dm_annot.getBBox().left, dm_annot.getBBox().top, dm_annot.getBBox().right, dm_annot.getBBox().bottom);
            ff_modifyundoitem.mFieldType = ((FF_Annot)dm_annot).getFieldType();
            FF_Event ff_event = new FF_Event();
            ff_event.mType = 49;
            ff_event.mPageIndex = dm_annot.getPage().getPageIndex();
            ff_event.mUndoItem = ff_modifyundoitem;
            // The undo item is added to the document only later, in ModifyUndoCallback, and only
            // when the handler reports that the field changed.
            owner.reader.getToolManager().notifyEvent(2, owner.getType(), ff_event, owner.docView.getDocument(), new ModifyUndoCallback(this, ff_modifyundoitem, dm_annot));
            return;
        }
    }
}
