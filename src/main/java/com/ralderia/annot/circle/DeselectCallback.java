/*
 * After a deselect event, clears the handler's pending annotation and modified flag, but only when
 * that annotation is no longer the document's current one.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeselectCallback implements DM_Event.EventListener {
    final ShapeAnnotHandler owner;

    DeselectCallback(ShapeAnnotHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (owner.pendingAnnot != owner.reader.getDocView().getDocument().getCurrentAnnot()) {
            owner.pendingAnnot = null;
            owner.isModified = false;
        }
    }
}
