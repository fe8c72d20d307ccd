package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * The inherited fields hold the values after the change and the mLast fields those before it.
 * Undo posts a copy with the two sets swapped; redo posts this item.
 */
class TA_ModifyUndoItem extends TA_UndoItem {
    private static final long serialVersionUID = 1L;
    public Integer mLastColor;
    public Integer mLastOpacity;
    public DM_RectF mLastBBox;
    public String mLastContent;
    public int mLastIcon;
    public String mLastModifiedDate;

    @Override
    public boolean undo() {
        TA_ModifyUndoItem item = reversed();
        item.post(new TA_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redo() {
        TA_ModifyUndoItem item = this;
        item.post(new TA_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        TA_ModifyUndoItem item = this;
        item.post(new TA_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, true);
        return false;
    }

    /**
     * A copy whose current values are this item's previous ones and the other way round.
     */
    private TA_ModifyUndoItem reversed() {
        TA_ModifyUndoItem item = new TA_ModifyUndoItem();
        item.setCurrentValue(this);
        item.mIcon = mIcon;
        item.mColor = mLastColor;
        item.mLastColor = mColor;
        item.mOpacity = mLastOpacity;
        item.mLastOpacity = mOpacity;
        item.mBBox = mLastBBox;
        item.mLastBBox = mBBox;
        item.mContents = mLastContent;
        item.mLastContent = mContents;
        item.mIcon = mLastIcon;
        item.mLastIcon = mIcon;
        item.mModifiedDate = mLastModifiedDate;
        item.mLastModifiedDate = mModifiedDate;
        return item;
    }
}
