package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the deselected squiggly was repainted, no annotation is pending any more.
 */
class RefreshCallback implements DM_Event.EventListener {
    final SquigglyAnnotHandler handler;

    RefreshCallback(SquigglyAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        handler.pendingAnnot = null;
    }
}
