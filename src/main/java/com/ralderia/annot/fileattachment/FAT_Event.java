package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

/**
 * Every file attachment event modifies the document.
 */
public class FAT_Event extends DM_Event {
    public FAT_Event() {
    }

    public FAT_Event(FAT_UndoItem item) {
        mPageIndex = item.mPageIndex;
        mUndoItem = item;
        mNM = item.mNM;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
