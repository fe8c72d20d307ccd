package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class TA_ModifyAnnotEvent extends TA_Event {
    public TA_ModifyAnnotEvent(TA_ModifyUndoItem item) {
        super(item);
        mType = DM_Event.OP_MODIFY;
    }
}
