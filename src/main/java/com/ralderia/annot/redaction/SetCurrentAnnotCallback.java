/*
 * Runs when the selection refresh in onSelected ends and stores the selected annotation as the
 * handler's drawn redaction, whatever the refresh outcome, so onDraw starts painting it.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class SetCurrentAnnotCallback implements EventListener {

    final RedactAnnotHandler owner;
    final DM_Annot annot;

    SetCurrentAnnotCallback(RedactAnnotHandler owner, DM_Annot annot) {
        super();
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        owner.redactAnnot = annot;
    }

}
