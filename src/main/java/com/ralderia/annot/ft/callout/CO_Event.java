package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Every callout event modifies the document.
 */
public class CO_Event extends DM_Event {
    public CO_Event() {
    }

    public CO_Event(CO_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
