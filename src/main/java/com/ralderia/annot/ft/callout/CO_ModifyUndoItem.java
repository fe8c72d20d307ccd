package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * The inherited fields hold the values after the change and the mLast fields those before it.
 * Undo posts a copy with the two sets swapped; redo posts this item.
 */
class CO_ModifyUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;
    public Integer mLastColor;
    public Integer mLastOpacity;
    public DM_RectF mLastBBox;
    public String mLastContent;
    public String mLastFont;
    public float mLastFontSize;
    public DM_PointF mLastStartingPt;
    public DM_PointF mLastKneePt;
    public DM_PointF mLastEndingPt;
    public DM_RectF mLastTextBBox;
    public int mLastBorderType;
    public ArrayList<String> mLastComposedText;

    @Override
    public boolean undo() {
        CO_ModifyUndoItem item = reversed();
        item.post(new CO_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redo() {
        CO_ModifyUndoItem item = this;
        item.post(new CO_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CO_ModifyUndoItem item = this;
        item.post(new CO_ModifyAnnotEvent(item), DM_Event.OP_MODIFY, true);
        return false;
    }

    /**
     * A copy whose current values are this item's previous ones and the other way round.
     */
    private CO_ModifyUndoItem reversed() {
        CO_ModifyUndoItem item = new CO_ModifyUndoItem();
        item.setCurrentValue(this);
        item.mFont = mFont;
        item.mFontSize = mFontSize;
        item.mStartingPt = mStartingPt;
        item.mKneePt = mKneePt;
        item.mEndingPt = mEndingPt;
        item.mTextBBox = mTextBBox;
        item.mBorderType = mBorderType;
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
        item.mStartingPt = mLastStartingPt;
        item.mLastStartingPt = mStartingPt;
        item.mKneePt = mLastKneePt;
        item.mLastKneePt = mKneePt;
        item.mEndingPt = mLastEndingPt;
        item.mLastEndingPt = mEndingPt;
        item.mTextBBox = mLastTextBBox;
        item.mLastTextBBox = mTextBBox;
        item.mBorderType = mLastBorderType;
        item.mLastBorderType = mBorderType;
        item.mComposedText = mLastComposedText;
        item.mLastComposedText = mComposedText;
        return item;
    }
}
