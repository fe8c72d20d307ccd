package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a delete undo item, with its page index and name.
 */
class HLT_DeleteEvent extends HLT_Event {
    public HLT_DeleteEvent(HLT_DeleteUndoItem item) {
        mType = DM_Event.OP_DELETE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
