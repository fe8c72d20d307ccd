/*
 * Wraps another document event listener and passes each event to it with the same arguments, while
 * keeping a reference to the controller.
 */
package com.ralderia.read.func;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DelegatingEventListener implements DM_Event.EventListener {
    final ThumbnailController host;
    final DM_Event.EventListener delegate;

    DelegatingEventListener(ThumbnailController host, DM_Event.EventListener delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public void onEvent(DM_Event evt, boolean success, int error, DM_Page page) {
        // The parameter named error is what the other listeners call index, and it is passed on
        // unchanged.
        delegate.onEvent(evt, success, error, page);
    }
}
