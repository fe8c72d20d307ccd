package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class FAT_ModifyEvent extends FAT_Event {
    public FAT_ModifyEvent(FAT_ModifyUndoItem item) {
        super(item);
        mType = DM_Event.OP_MODIFY;
    }
}
