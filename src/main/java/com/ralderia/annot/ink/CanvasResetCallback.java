package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the document core dropped its pressure-ink canvas; the tool's bitmap then no longer
 * matches it, so it is cleared.
 */
class CanvasResetCallback implements DM_Event.EventListener {
    final InkToolHandler owner;

    CanvasResetCallback(InkToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            owner.clearCache();
        }
    }
}
