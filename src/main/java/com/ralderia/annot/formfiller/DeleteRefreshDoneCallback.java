/*
 * Completion listener that DeleteRefreshCallback passes to PageView.refresh; it keeps that parent,
 * and its empty onEvent ignores the outcome of the refresh.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteRefreshDoneCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final DeleteRefreshCallback parent;

    DeleteRefreshDoneCallback(DeleteRefreshCallback deleterefreshcallback)
    {
        parent = deleterefreshcallback;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
