package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the document core has the pressure-ink bitmap; a failure turns pressure mode off, so
 * strokes are drawn as plain paths.
 */
class InitCanvasCallback implements DM_Event.EventListener {
    final InkToolHandler owner;

    InitCanvasCallback(InkToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success) {
            owner.pressureEnabled = false;
        }
    }
}
