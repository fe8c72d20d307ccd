package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the selected underline was repainted, it is kept as the pending annotation while it
 * is still the document's current one.
 */
class RenderCallback implements DM_Event.EventListener {
    final UnderlineAnnotHandler handler;
    final DM_Annot annot;
    final DM_Document document;

    RenderCallback(UnderlineAnnotHandler handler, DM_Annot annot, DM_Document document) {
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
