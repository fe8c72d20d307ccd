/*
 * Runs when the refresh after an add finishes. It reports success with the page and annot from its
 * parent listener, ignoring the render result, then releases the page that was retained before the
 * refresh.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddRenderListener implements DM_Event.EventListener
{
    final AddEventListener parent;
    final DM_Page page;

    AddRenderListener(AddEventListener parent,DM_Page page)
    {
        this.parent = parent;
        this.page = page;
    }

    @Override
    public void onEvent(DM_Event event, boolean success,int index, DM_Page result)
    {
        if (parent.callback != null)
            parent.callback.onResult(true, page, parent.annot, null);
        page.release();
    }
}
