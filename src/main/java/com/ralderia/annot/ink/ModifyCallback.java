/*
 * Passes a modify result on to the caller's event listener as the success flag and page, with no
 * event and index zero. The annot result is dropped, and a null listener ignores everything.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyCallback extends SimpleCallback<DM_Page, DM_Annot, Void>
{
    final InkAnnotHandler handler;
    final DM_Event.EventListener callback;

    ModifyCallback(InkAnnotHandler handler, DM_Event.EventListener l)
    {
        this.handler = handler;
        this.callback = l;
    }

    @Override
    public void onResult(boolean success,DM_Page page, DM_Annot result, Void params)
    {
        if (callback != null)
        {
            callback.onEvent(null, success, 0, page);
        }
    }
}
