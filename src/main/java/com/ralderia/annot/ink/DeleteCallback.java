/*
 * Adapts the result of a delete to the caller's event listener, passing the success flag and the
 * page with no event and index zero. A null listener drops the result.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteCallback extends SimpleCallback<DM_Page, Void,Void>
{
    final InkAnnotHandler handler;
    final DM_Event.EventListener callback;

    DeleteCallback(InkAnnotHandler handler, DM_Event.EventListener callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success,DM_Page result, Void annot, Void params)
    {
        if (callback != null)
        {
            callback.onEvent(null, success, 0, result);
        }
    }
}
