/*
 * Listener for events sent on behalf of a WidgetFormFiller.MessageHandler; its onEvent has an
 * empty body, so the event, success flag and page it receives lead to no action.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AllFieldsRefreshDoneCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final WidgetFormFiller.MessageHandler owner;

    AllFieldsRefreshDoneCallback(WidgetFormFiller.MessageHandler messagehandler)
    {
        owner = messagehandler;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
