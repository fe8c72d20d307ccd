/*
 * Passes each event it receives, unchanged, to the wrapped listener, and does nothing when that
 * listener is null; the owning renderer is stored but never read.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ForwardingCallback implements DM_Event.EventListener {
    final PageRenderer owner;
    final DM_Event.EventListener callback;

    ForwardingCallback(PageRenderer owner, DM_Event.EventListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event p1, boolean p2, int p3, DM_Page p4) {
        if (callback != null) {
            callback.onEvent(p1, p2, p3, p4);
        }
    }
}
