package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Every note event modifies the document.
 */
public class TA_Event extends DM_Event {
    public TA_Event() {
    }

    public TA_Event(TA_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
