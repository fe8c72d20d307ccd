package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Carries an add undo item, with its page index and name.
 */
class SQG_AddEvent extends SQG_Event {
    public SQG_AddEvent(SQG_AddUndoItem item) {
        mType = DM_Event.OP_CREATE;
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }
}
