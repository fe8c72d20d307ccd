/*
 * Completion callback for the field-area refresh started in refreshUndoRectsForAnnot. It ignores
 * the event, so nothing follows when that refresh finishes.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

final class FieldRectRefreshDoneListener implements DM_Event.EventListener
{
    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {

    }
}
