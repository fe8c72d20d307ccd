package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

/**
 * An eraser change to an ink annotation; the flag tells the kind of change (slot 1 of the event
 * data).
 */
class ERS_ModifyEvent extends DM_Event {

    ERS_ModifyEvent(IA_ModifyUndoItem item) {
        super(OP_MODIFY);
        mUndoItem = item;
        mPageIndex = item.mPageIndex;
        mNM = item.mNM;
    }

    void setFlag(int flag) {
        mDatas.setValue(1, flag);
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
