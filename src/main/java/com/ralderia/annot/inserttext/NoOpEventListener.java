/*
 * Event listener whose onEvent does nothing; AddAnnotEventListener passes it to the page-view
 * refresh after adding an annot.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NoOpEventListener
    implements DM_Event.EventListener
{

    final AddAnnotEventListener parent;

    NoOpEventListener(AddAnnotEventListener addannoteventlistener)
    {
        super();
        parent = addannoteventlistener;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
