/*
 * Runs after the deselect refresh and clears the handler's drawn redaction whatever the refresh
 * outcome, so onDraw stops painting its outline and fill.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class ClearAnnotCallback implements EventListener {

    final RedactAnnotHandler owner;

    ClearAnnotCallback(RedactAnnotHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        owner.redactAnnot = null;
    }

}
