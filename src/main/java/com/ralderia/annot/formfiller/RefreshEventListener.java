/*
 * Event callback for the refresh requested by DeferredFormRefreshRunnable. It releases the owner's
 * wait on any event, successful or not, so the waiting caller is never left blocked by a failed
 * refresh.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RefreshEventListener implements DM_Event.EventListener {
    final DeferredFormRefreshRunnable owner;

    RefreshEventListener(DeferredFormRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        owner.owner.resetWaitResult();
    }
}
