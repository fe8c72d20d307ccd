/*
 * Document event of a caller-given type that keeps an InkAnnotHandler and always reports that the
 * document is modified.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class IA_ModifyEvent extends DM_Event {
    final InkAnnotHandler handler;

    IA_ModifyEvent(InkAnnotHandler handler, int type) {
        super(type);
        this.handler = handler;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
