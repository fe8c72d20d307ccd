package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;

/**
 * Every stamp event modifies the document.
 */
public class STP_Event extends DM_Event {
    public STP_Event() {
    }

    public STP_Event(STP_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
