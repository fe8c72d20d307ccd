package com.ralderia.annot.tm.underline;

import com.ralderia.annot.tm.TextMarkupBaseAnnot;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Underline annotation: line rects and quad points over the marked text.
 */
public class UNL_Annot extends TextMarkupBaseAnnot {

    public UNL_Annot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type, rect, color);
    }

    private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Stores copies of the quads and rebuilds rects and coords from them.
     */
    public void setQuadPoints(ArrayList<QuadPoint> quads) {
        setQuadCoords(quads);
    }

    @Override
    protected void onQuadsChanged() {
        readQuads(mQuadPoints, QuadPoint::new);
    }

    @Override
    public DM_Annot clone() {
        UNL_Annot annot = new UNL_Annot(mPage, mType, mRect, mColor);
        copyTo(annot);
        return annot;
    }
}
