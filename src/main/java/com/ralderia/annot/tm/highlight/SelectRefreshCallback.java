package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the selected highlight was repainted, it is kept as the pending annotation while it is
 * still the document's current one.
 */
class SelectRefreshCallback implements DM_Event.EventListener {
    final HighlightAnnotHandler handler;
    final DM_Annot annot;

    SelectRefreshCallback(HighlightAnnotHandler handler, DM_Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && annot == annot.getPage().getDocument().getCurrentAnnot()) {
            handler.pendingAnnot = annot;
        }
    }
}
