package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class CO_ModifyAnnotEvent extends CO_Event {
    public CO_ModifyAnnotEvent(CO_ModifyUndoItem item) {
        super(item);
        mType = DM_Event.OP_MODIFY;
    }
}
