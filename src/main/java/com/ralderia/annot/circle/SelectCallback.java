/*
 * After a select event, records the annotation as the handler's pending annotation, but only if it
 * actually became the document's current annotation.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SelectCallback implements DM_Event.EventListener {
    final ShapeAnnotHandler owner;
    final DM_Annot annot;

    SelectCallback(ShapeAnnotHandler owner, DM_Annot annot) {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        // If selection went to another annotation or to none, the handler's pending annotation is
        // left as it was.
        if (annot == owner.reader.getDocView().getDocument().getCurrentAnnot()) {
            CircleLog.log("ondraw", "selected call back");
            owner.pendingAnnot = annot;
        }
    }
}
