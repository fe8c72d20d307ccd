package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class CO_AddAnnotEvent extends CO_Event {
    public CO_AddAnnotEvent(CO_AddUndoItem item) {
        super(item);
        mType = DM_Event.OP_CREATE;
    }
}
