/*
 * Listener that discards every event; it keeps the AddAnnotAction that created it but never reads
 * it.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NoOpEventListener implements DM_Event.EventListener {
    NoOpEventListener(AddAnnotAction action) {
        this.action = action;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
    }

    final AddAnnotAction action;
}
