package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;

/**
 * Every insert-text caret event modifies the document.
 */
public class IST_Event extends DM_Event {
    public IST_Event() {
    }

    public IST_Event(IST_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
