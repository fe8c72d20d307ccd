package com.ralderia.annot.stamp;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Base of the stamp undo items: the values that rebuild the annotation.
 */
public abstract class STP_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public int mStampType;
    public String mTextSize;

    @Override
    public String getHandlerType() {
        return "Stamp";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new STP_Annot(page, "Stamp", mBBox, mColor == null ? 0 : mColor, mStampType);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        STP_Annot a = (STP_Annot) annot;
        a.setStampType(mStampType);
        a.setTextSize(mTextSize);
    }
}
