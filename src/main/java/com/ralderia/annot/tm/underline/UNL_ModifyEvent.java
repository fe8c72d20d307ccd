package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class UNL_ModifyEvent extends UNL_Event {
    public UNL_ModifyEvent(UNL_ModifyUndoItem item) {
        mType = DM_Event.OP_MODIFY;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
