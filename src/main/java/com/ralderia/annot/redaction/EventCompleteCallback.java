/*
 * Event listener that hides the panel's confirm dialog once an event finishes. It ignores the
 * success flag, the index and the page.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EventCompleteCallback implements DM_Event.EventListener {
    final RedactionModule panel;

    EventCompleteCallback(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
    	panel.hideConfirmDialog();
    }
}
