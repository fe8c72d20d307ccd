/*
 * Relays the result of adding a line annotation to an optional event listener, reporting success
 * with error code 0 and no page. LineAnnotHandler.addAnnot creates one around the caller's
 * listener; when the listener is null the result is dropped.
 */
package com.ralderia.annot.line;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback invoked after a line annotation has been added to the page.
 */
class AddCompleteCallback extends SimpleCallback<DM_Page, DM_Annot, Void> {
    final LineAnnotHandler handler;
    final DM_Event.EventListener listener;

    AddCompleteCallback(LineAnnotHandler lineAnnotHandler, DM_Event.EventListener listener) {
        super();
        this.handler = lineAnnotHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void param) {
        if (this.listener != null)
            this.listener.onEvent(null, success, 0, null);
    }
}
