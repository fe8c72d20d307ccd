package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries a modify undo item, with its page index and name.
 */
class HLT_ModifyEvent extends HLT_Event {
    public HLT_ModifyEvent(HLT_ModifyUndoItem item) {
        mType = DM_Event.OP_MODIFY;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
