/*
 * Passed to the commit of an edited annot. If the document's current annot is no longer the one
 * being edited, it clears the handler's backup, edited annot and dirty flag.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotChangeListener implements DM_Event.EventListener
{
    final InkAnnotHandler handler;

    AnnotChangeListener(InkAnnotHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success,int index, DM_Page page)
    {
        if (handler.editingAnnot != handler.docView.getDocument().getCurrentAnnot())
        {
            handler.resetState();
        }
    }
}
