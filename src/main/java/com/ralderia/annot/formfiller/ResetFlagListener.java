/*
 * Completion callback for the refresh started by RectUpdateListener. It clears the owner's
 * refreshing flag whatever the outcome, so the next successful event can start a new repaint.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ResetFlagListener implements DM_Event.EventListener
{
    final RectUpdateListener owner;

    ResetFlagListener(RectUpdateListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {
        owner.owner.refreshing = false;
    }
};
