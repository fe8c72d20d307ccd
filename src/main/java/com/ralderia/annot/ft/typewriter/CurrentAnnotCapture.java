/*
 * When the page event arrives, the annotation is stored as the handler's pendingAnnot, but only if
 * it is still the document's current annotation. TypewriterDeselectAction later compares
 * pendingAnnot with the current annotation to decide whether to tear down editing.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotCapture implements DM_Event.EventListener {
    CurrentAnnotCapture(TypewriterHandler typewriter, DM_Annot annot) {
        this.typewriter = typewriter;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
        DM_Annot candidate = this.annot;
        if(candidate == typewriter.reader.getDocView().getDocument().getCurrentAnnot()) {
            typewriter.pendingAnnot = annot;
        }

    }

    final TypewriterHandler typewriter;
    final DM_Annot annot;
}
