package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class SQG_ModifyEvent extends SQG_Event {
    public SQG_ModifyEvent(SQG_ModifyUndoItem item) {
        mType = DM_Event.OP_MODIFY;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
