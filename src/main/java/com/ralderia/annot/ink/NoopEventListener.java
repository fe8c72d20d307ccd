/*
 * Empty completion listener passed to a page refresh; it keeps a reference to the refresh listener
 * that created it but never uses it.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

// Listener that does nothing when the refresh completes
class NoopEventListener implements DM_Event.EventListener {

    final AnnotRefreshListener parent;

    NoopEventListener(AnnotRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
    }
}
