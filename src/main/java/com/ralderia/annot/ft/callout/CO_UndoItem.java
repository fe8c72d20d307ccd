package com.ralderia.annot.ft.callout;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import java.util.ArrayList;

/**
 * Base of the callout undo items: the values that rebuild the annotation.
 */
public abstract class CO_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public String mFont = "Helvetica";
    public float mFontSize = 12.0f;
    public DM_PointF mStartingPt = new DM_PointF();
    public DM_PointF mKneePt = new DM_PointF();
    public DM_PointF mEndingPt = new DM_PointF();
    public DM_RectF mTextBBox = new DM_RectF();
    public int mBorderType;
    public ArrayList<String> mComposedText = new ArrayList<String>();
    public int mTextLineCount;

    @Override
    public String getHandlerType() {
        return "FreeTextCallout";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new CO_Annot(page, "FreeTextCallout", mBBox, mColor == null ? 0 : mColor, mFont, mFontSize, mStartingPt, mKneePt, mEndingPt, mTextBBox, mBorderType);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        CO_Annot a = (CO_Annot) annot;
        a.setFont(mFont);
        a.setFontSize(mFontSize);
        a.setStartingPt(mStartingPt);
        a.setKneePt(mKneePt);
        a.setEndingPt(mEndingPt);
        a.setTextBBox(mTextBBox);
        a.setBorderType(mBorderType);
        a.setComposedText(mComposedText);
    }
}
