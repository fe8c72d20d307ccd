/*
 * Turns a page-and-annotation result into a listener event so callers that expect a DM_Event
 * listener can use it. Only the success flag and the page are passed on; the annotation and the
 * extra value are not.
 */
package com.ralderia.annot.link;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotResultCallback extends SimpleCallback<DM_Page, DM_Annot, Void> {
    final LinkAnnotHandler handler;
    final DM_Event.EventListener listener;

    AnnotResultCallback(LinkAnnotHandler linkAnnotHandler, DM_Event.EventListener eventListener) {
        this.handler = linkAnnotHandler;
        this.listener = eventListener;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void extra) {
        // With no listener the result is dropped.
        if (this.listener != null) {
            this.listener.onEvent(null, success, 0, page);
        }
    }
}
