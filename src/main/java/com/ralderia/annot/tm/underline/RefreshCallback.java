package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the deselected underline was repainted, no annotation is pending any more.
 */
class RefreshCallback implements DM_Event.EventListener {
    final UnderlineAnnotHandler handler;
    final DM_Document document;

    RefreshCallback(UnderlineAnnotHandler handler, DM_Document document) {
        this.handler = handler;
        this.document = document;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        handler.pendingAnnot = null;
    }
}
