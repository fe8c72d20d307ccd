package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class TA_DelAnnotEvent extends TA_Event {
    public TA_DelAnnotEvent(TA_DelUndoItem item) {
        super(item);
        mType = DM_Event.OP_DELETE;
    }
}
