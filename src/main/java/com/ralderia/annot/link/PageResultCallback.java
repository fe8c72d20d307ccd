/*
 * Forwards a page-only result to an optional listener as an event carrying just the success flag
 * and the page, with no event object and 0 as its number.
 */
package com.ralderia.annot.link;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageResultCallback extends SimpleCallback<DM_Page, Void, Void> {
    final LinkAnnotHandler handler;
    final DM_Event.EventListener listener;

    PageResultCallback(LinkAnnotHandler linkAnnotHandler, DM_Event.EventListener eventListener) {
        this.handler = linkAnnotHandler;
        this.listener = eventListener;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra, Void extra2) {
        // A null listener drops the result.
        if (this.listener != null) {
            this.listener.onEvent(null, success, 0, page);
        }
    }
}
