/*
 * Resets the link handler whenever the document's current annotation is no longer the one it was
 * editing.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotListener implements DM_Event.EventListener {
    final LinkAnnotHandler handler;

    CurrentAnnotListener(LinkAnnotHandler linkAnnotHandler) {
        this.handler = linkAnnotHandler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int i, DM_Page page) {
        // Compared by reference; the event arguments are ignored.
        if (this.handler.editingAnnot != this.handler.docView.getDocument().getCurrentAnnot()) {
            this.handler.resetState();
        }
    }
}
