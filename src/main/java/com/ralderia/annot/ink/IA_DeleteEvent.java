/*
 * Document event of a caller-given type that holds an InkAnnotHandler and always reports modifying
 * the document.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class IA_DeleteEvent extends DM_Event {
    final InkAnnotHandler handler;

    IA_DeleteEvent(InkAnnotHandler handler, int type) {
        super(type);
        this.handler = handler;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
