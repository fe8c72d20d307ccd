package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class UNL_AddEvent extends UNL_Event {
    public UNL_AddEvent(UNL_AddUndoItem item) {
        mType = DM_Event.OP_CREATE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
