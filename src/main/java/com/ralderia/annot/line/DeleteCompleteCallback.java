/*
 * Adapts the result of removing a line annotation to an optional event listener, passing success,
 * error code 0 and the page. sendDeleteEvent wraps each caller's listener in one, and a null
 * listener is skipped.
 */
package com.ralderia.annot.line;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteCompleteCallback extends SimpleCallback<DM_Page, Void, Void> {
    final LineAnnotHandler handler;
    final DM_Event.EventListener listener;

    DeleteCompleteCallback(LineAnnotHandler lineAnnotHandler, DM_Event.EventListener listener) {
        super();
        this.handler = lineAnnotHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (this.listener != null)
            this.listener.onEvent(null, success, 0, page);
    }
}
