/*
 * Ends the replace edit once the strike-out add reports back, ignoring its success flag, by
 * calling finishEdit and clearing pendingReplace on the tool reached through the callback chain.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AfterAddEventListener
    implements DM_Event.EventListener
{

    final AddAnnotPageCallback parent;

    AfterAddEventListener(AddAnnotPageCallback addannotpagecallback)
    {
        super();
        parent = addannotpagecallback;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        parent.parent.tool.finishEdit();
        parent.parent.tool.pendingReplace = false;
    }
}
