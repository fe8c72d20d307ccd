/*
 * Passes a document event on to a wrapped listener, but only when the event succeeded and a
 * listener was given. Failed events are dropped without any call.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ForwardEventListener implements DM_Event.EventListener
{
    final MultimediaAnnotHandler view;
    /**
     * May be null; in that case every event is dropped.
     */
    final DM_Event.EventListener callback;
    
    ForwardEventListener( MultimediaAnnotHandler view, DM_Event.EventListener callback )
    {
        this.view = view;
        this.callback = callback;
    }
    
    @Override
    public void onEvent(DM_Event event, boolean success, int errCode,
            DM_Page page)
    {
        if (success && callback != null)
            callback.onEvent(event, success, errCode, page);
    }
}
