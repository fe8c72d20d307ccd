package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class FAT_DeleteEvent extends FAT_Event {
    public FAT_DeleteEvent(FAT_DeleteUndoItem item) {
        super(item);
        mType = DM_Event.OP_DELETE;
    }
}
