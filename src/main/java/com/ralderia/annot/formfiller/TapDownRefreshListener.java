/*
 * Event callback used on tap down. On success it repaints the event's undo areas for the
 * annotation and records no undo step.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TapDownRefreshListener implements DM_Event.EventListener
{
    final WidgetFormFiller owner;
    final DM_Annot annot;

    TapDownRefreshListener(WidgetFormFiller owner, DM_Annot annot)
    {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {
        // A failed event leaves the view as it was.
        if (success) {
            FormFillerUtils.refreshUndoRectsForAnnot(event, page, owner.docView, annot);
        }
    }
};
