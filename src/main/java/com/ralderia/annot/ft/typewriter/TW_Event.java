package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Every typewriter event modifies the document.
 */
public class TW_Event extends DM_Event {
    public TW_Event() {
    }

    public TW_Event(TW_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
