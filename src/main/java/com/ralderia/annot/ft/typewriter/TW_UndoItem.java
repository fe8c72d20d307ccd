package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import java.util.ArrayList;

/**
 * Base of the typewriter undo items: the values that rebuild the annotation.
 */
public abstract class TW_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public int mBoxColor;
    public String mFont = "Helvetica";
    public float mFontSize = 12.0f;
    public ArrayList<String> mComposedText = new ArrayList<String>();
    public int mTextLineCount;

    @Override
    public String getHandlerType() {
        return "FreeTextTypewriter";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new TW_Annot(page, "FreeTextTypewriter", mBBox, mBoxColor, mColor == null ? 0 : mColor, mFont, mFontSize);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        TW_Annot a = (TW_Annot) annot;
        a.setFont(mFont);
        a.setFontSize(mFontSize);
        a.setComposedText(mComposedText);
    }
}
