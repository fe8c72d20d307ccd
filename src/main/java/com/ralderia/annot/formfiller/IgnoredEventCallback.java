/*
 * Event listener that holds a WidgetFormFiller; its onEvent body is empty, so any completion it
 * receives, successful or not, causes no action.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class IgnoredEventCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final WidgetFormFiller owner;

    IgnoredEventCallback(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
