package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class SQG_DeleteEvent extends SQG_Event {
    public SQG_DeleteEvent(SQG_DeleteUndoItem item) {
        mType = DM_Event.OP_DELETE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
