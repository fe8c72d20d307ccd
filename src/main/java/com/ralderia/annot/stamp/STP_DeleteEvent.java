package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class STP_DeleteEvent extends STP_Event {
    public STP_DeleteEvent(STP_DeleteUndoItem item) {
        super(item);
        mType = DM_Event.OP_DELETE;
    }
}
