package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class TW_DelAnnotEvent extends TW_Event {
    public TW_DelAnnotEvent(TW_DelUndoItem item) {
        super(item);
        mType = DM_Event.OP_DELETE;
    }
}
