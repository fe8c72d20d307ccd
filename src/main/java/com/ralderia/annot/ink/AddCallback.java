/*
 * Adapts the handler's page-and-annot result callback to the event listener taken by the public
 * addAnnot overload, so callers of that overload learn only the outcome.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Tells the listener whether the add succeeded. No event, index or page is passed.
 */
class AddCallback extends SimpleCallback<DM_Page, DM_Annot, Void>
{
    final InkAnnotHandler handler;
    final DM_Event.EventListener callback;

    AddCallback(InkAnnotHandler handler, DM_Event.EventListener callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success,DM_Page result, DM_Annot annot, Void inputParams)
    {
        // A null listener is allowed, and the result is then dropped.
        if (callback != null)
        {
            callback.onEvent(null, success, 0, null);
        }
    }
}
