package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * The inherited fields hold the values after the change and the mLast fields those before it.
 * Undo posts a copy with the two sets swapped; redo posts this item.
 */
class TW_ModifyUndoItem extends TW_UndoItem {
    private static final long serialVersionUID = 1L;
    public Integer mLastColor;
    public Integer mLastOpacity;
    public DM_RectF mLastBBox;
    public String mLastContent;
    public String mLastFont;
    public float mLastFontSize;
    public ArrayList<String> mLastComposedText;

    @Override
    public boolean undo() {
        TW_ModifyUndoItem item = reversed();
        item.post(new TW_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redo() {
        TW_ModifyUndoItem item = this;
        item.post(new TW_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        TW_ModifyUndoItem item = this;
        item.post(new TW_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, true);
        return false;
    }

    /**
     * A copy whose current values are this item's previous ones and the other way round.
     */
    private TW_ModifyUndoItem reversed() {
        TW_ModifyUndoItem item = new TW_ModifyUndoItem();
        item.setCurrentValue(this);
        item.mBoxColor = mBoxColor;
        item.mFont = mFont;
        item.mFontSize = mFontSize;
        item.mComposedText = mComposedText;
        item.mTextLineCount = mTextLineCount;
        item.mColor = mLastColor;
        item.mLastColor = mColor;
        item.mOpacity = mLastOpacity;
        item.mLastOpacity = mOpacity;
        item.mBBox = mLastBBox;
        item.mLastBBox = mBBox;
        item.mContents = mLastContent;
        item.mLastContent = mContents;
        item.mFont = mLastFont;
        item.mLastFont = mFont;
        item.mFontSize = mLastFontSize;
        item.mLastFontSize = mFontSize;
        item.mComposedText = mLastComposedText;
        item.mLastComposedText = mComposedText;
        return item;
    }
}
