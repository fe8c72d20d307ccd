package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.tm.TextMarkupBaseAnnot;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Squiggly annotation: line rects and quad points over the marked text.
 */
public class SQG_Annot extends TextMarkupBaseAnnot {

    public SQG_Annot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type, rect, color);
    }

    private ArrayList<QuadPointRecord> mQuadPoints = new ArrayList<QuadPointRecord>();

    public ArrayList<QuadPointRecord> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Stores copies of the quads and rebuilds rects and coords from them.
     */
    public void setQuadPoints(ArrayList<QuadPointRecord> quads) {
        setQuadCoords(quads);
    }

    @Override
    protected void onQuadsChanged() {
        readQuads(mQuadPoints, QuadPointRecord::new);
    }

    @Override
    public DM_Annot clone() {
        SQG_Annot annot = new SQG_Annot(mPage, mType, mRect, mColor);
        copyTo(annot);
        return annot;
    }
}
