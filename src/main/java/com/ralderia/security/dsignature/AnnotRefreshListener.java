package com.ralderia.security.dsignature;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the signed area is drawn again, the reader keeps its state but hears that it changed.
 */
class AnnotRefreshListener implements DM_Event.EventListener {
    final SignEventListener owner;

    AnnotRefreshListener(SignEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success)
            owner.owner.reader.getDocView().refreshPages();
    }
}
