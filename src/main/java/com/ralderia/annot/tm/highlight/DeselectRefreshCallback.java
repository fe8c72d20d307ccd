package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the deselected highlight was repainted, no annotation is pending any more.
 */
class DeselectRefreshCallback implements DM_Event.EventListener {
    final HighlightAnnotHandler handler;

    DeselectRefreshCallback(HighlightAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        handler.pendingAnnot = null;
    }
}
