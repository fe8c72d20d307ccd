package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class STP_ModifyEvent extends STP_Event {
    public STP_ModifyEvent(STP_ModifyUndoItem item) {
        super(item);
        mType = DM_Event.OP_MODIFY;
    }
}
