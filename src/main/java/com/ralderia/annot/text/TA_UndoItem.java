package com.ralderia.annot.text;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Base of the note undo items: the values that rebuild the annotation.
 */
public abstract class TA_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public int mIcon;

    @Override
    public String getHandlerType() {
        return "Text";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new TA_Annot(page, "Text", mBBox, mColor == null ? 0 : mColor, mIcon);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        TA_Annot a = (TA_Annot) annot;
        a.setIconType(mIcon);
    }
}
