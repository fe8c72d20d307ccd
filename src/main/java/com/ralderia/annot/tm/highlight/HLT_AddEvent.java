package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class HLT_AddEvent extends HLT_Event {
    public HLT_AddEvent(HLT_AddUndoItem item) {
        mType = DM_Event.OP_CREATE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
