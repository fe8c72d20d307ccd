/*
 * Listener for the date event sent by DateSetListener; it keeps a link to that listener, and its
 * onEvent does nothing with the result.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DateSetCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final DateSetListener dateSetListener;

    DateSetCallback(DateSetListener datesetlistener)
    {
        dateSetListener = datesetlistener;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
