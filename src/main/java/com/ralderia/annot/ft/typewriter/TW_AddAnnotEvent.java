package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class TW_AddAnnotEvent extends TW_Event {
    public TW_AddAnnotEvent(TW_AddUndoItem item) {
        super(item);
        mType = DM_Event.OP_CREATE;
    }
}
