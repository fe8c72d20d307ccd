/*
 * Document event of a caller-given type that keeps its InkAnnotHandler and always reports a
 * document change.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class IA_AddEvent extends DM_Event {
    final InkAnnotHandler handler;

    IA_AddEvent(InkAnnotHandler handler, int type) {
        super(type);
        this.handler = handler;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
