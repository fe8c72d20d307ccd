package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class UNL_DeleteEvent extends UNL_Event {
    public UNL_DeleteEvent(UNL_DeleteUndoItem item) {
        mType = DM_Event.OP_DELETE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
