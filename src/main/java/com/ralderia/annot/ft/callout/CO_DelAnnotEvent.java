package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class CO_DelAnnotEvent extends CO_Event {
    public CO_DelAnnotEvent(CO_DelUndoItem item) {
        super(item);
        mType = DM_Event.OP_DELETE;
    }
}
