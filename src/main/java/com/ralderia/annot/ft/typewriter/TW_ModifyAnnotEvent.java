package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class TW_ModifyAnnotEvent extends TW_Event {
    public TW_ModifyAnnotEvent(TW_ModifyUndoItem item) {
        super(item);
        mType = DM_Event.OP_MODIFY;
    }
}
