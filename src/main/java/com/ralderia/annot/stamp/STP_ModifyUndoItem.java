package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * The inherited fields hold the values after the change and the mLast fields those before it.
 * Undo posts a copy with the two sets swapped; redo posts this item.
 */
class STP_ModifyUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;
    public Integer mLastColor;
    public Integer mLastOpacity;
    public DM_RectF mLastBBox;
    public String mLastContent;

    @Override
    public boolean undo() {
        STP_ModifyUndoItem item = reversed();
        item.post(new STP_ModifyEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redo() {
        STP_ModifyUndoItem item = this;
        item.post(new STP_ModifyEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        STP_ModifyUndoItem item = this;
        item.post(new STP_ModifyEvent(item), DM_Event.OP_MODIFY, true);
        return false;
    }

    /**
     * A copy whose current values are this item's previous ones and the other way round.
     */
    private STP_ModifyUndoItem reversed() {
        STP_ModifyUndoItem item = new STP_ModifyUndoItem();
        item.setCurrentValue(this);
        item.mStampType = mStampType;
        item.mTextSize = mTextSize;
        item.mColor = mLastColor;
        item.mLastColor = mColor;
        item.mOpacity = mLastOpacity;
        item.mLastOpacity = mOpacity;
        item.mBBox = mLastBBox;
        item.mLastBBox = mBBox;
        item.mContents = mLastContent;
        item.mLastContent = mContents;
        return item;
    }
}
