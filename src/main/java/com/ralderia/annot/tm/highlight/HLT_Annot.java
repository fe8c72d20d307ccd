package com.ralderia.annot.tm.highlight;

import android.graphics.PointF;

import com.ralderia.annot.tm.TextMarkupBaseAnnot;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Highlight annotation: line rects and quad points over the marked text.
 */
public class HLT_Annot extends TextMarkupBaseAnnot {

    public HLT_Annot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type, rect, color);
    }

    /**
     * Takes the quad points of TextMarkupAnnot properties, four per text line.
     */
    public void setQuadPoints(ArrayList<PointF> coords) {
        setCoords(coords);
    }

    @Override
    public DM_Annot clone() {
        HLT_Annot annot = new HLT_Annot(mPage, mType, mRect, mColor);
        copyTo(annot);
        return annot;
    }
}
