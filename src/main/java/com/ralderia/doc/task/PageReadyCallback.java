/*
 * Once the tile jobs it waits on have all finished, reports success to the listener with the
 * owner's current page, which is still null if the page has not loaded.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Event;

class PageReadyCallback extends PendingCallback {
    final PageRenderer owner;
    final DM_Event.EventListener callback;

    PageReadyCallback(PageRenderer owner, DM_Event.EventListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask p1) {
        callback.onEvent(null, true, 0, owner.page);
    }
}
