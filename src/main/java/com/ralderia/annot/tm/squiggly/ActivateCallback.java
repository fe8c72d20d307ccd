package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the selected squiggly was repainted, it is kept as the pending annotation while it
 * is still the document's current one.
 */
class ActivateCallback implements DM_Event.EventListener {
    final SquigglyAnnotHandler handler;
    final DM_Annot annot;
    final DM_Document document;

    ActivateCallback(SquigglyAnnotHandler handler, DM_Annot annot, DM_Document document) {
        this.handler = handler;
        this.annot = annot;
        this.document = document;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && annot == document.getCurrentAnnot()) {
            handler.pendingAnnot = annot;
        }
    }
}
