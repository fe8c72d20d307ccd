package com.ralderia.annot.tm.highlight;

import android.graphics.PointF;

import com.ralderia.annot.tm.TextMarkupUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Base of the highlight undo items.
 */
public abstract class HLT_UndoItem extends TextMarkupUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public String getHandlerType() {
        return "Highlight";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new HLT_Annot(page, "Highlight", mBBox, mColor == null ? 0 : mColor);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        HLT_Annot a = (HLT_Annot) annot;
        if (mCoords.size() > 0) {
            a.setCoords(mCoords);
        } else if (mRectFs.size() > 0) {
            a.setRectFs(mRectFs);
        }
    }
}
