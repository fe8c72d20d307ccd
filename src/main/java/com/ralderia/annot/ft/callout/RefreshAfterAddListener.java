/*
 * Completion listener for the repaint after an add; it holds the add listener that created it and
 * does nothing when called.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RefreshAfterAddListener implements DM_Event.EventListener {
    final AddAnnotListener parent;

    RefreshAfterAddListener(AddAnnotListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
    }
}
