/*
 * After any document event, marks the annotation as the handler's pending one again, but only if
 * it is still the document's current annotation; the event's result is not checked.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotListener implements DM_Event.EventListener {
    final FreeTextCalloutHandler editor;
    final DM_Annot annot;

    CurrentAnnotListener(FreeTextCalloutHandler handler, DM_Annot annot) {
        this.editor = handler;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (this.annot == this.editor.reader.getDocView().getDocument().getCurrentAnnot()) {
            this.editor.pendingAnnot = this.annot;
        }
    }
}
