package com.ralderia.annot.inserttext;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Base of the insert-text caret undo items: the values that rebuild the annotation.
 */
public abstract class IST_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public String getHandlerType() {
        return "Caret";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new IST_Annot(page, "Caret", mBBox, mColor == null ? 0 : mColor);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        IST_Annot a = (IST_Annot) annot;
        a.setBBox(mBBox);
    }
}
