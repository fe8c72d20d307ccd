/*
 * Resets the line handler's edit state whenever the annotation it was editing is no longer the
 * document's current one. onDeselected passes it to recordModify when the edit is dirty.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotChangeListener implements DM_Event.EventListener {
    final LineAnnotHandler handler;

    AnnotChangeListener(LineAnnotHandler lineAnnotHandler) {
        super();
        this.handler = lineAnnotHandler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        if (this.handler.editingAnnot != this.handler.docView.getDocument().getCurrentAnnot()) {
            this.handler.resetState();
        }
    }
}
