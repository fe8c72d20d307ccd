package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class FAT_AddEvent extends FAT_Event {
    public FAT_AddEvent(FAT_AddUndoItem item) {
        super(item);
        mType = DM_Event.OP_CREATE;
    }
}
