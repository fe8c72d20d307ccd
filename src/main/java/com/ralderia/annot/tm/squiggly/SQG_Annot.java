package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;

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
        ArrayList<PointF> coords = new ArrayList<PointF>();
        for (QuadPointRecord q : quads) {
            coords.add(q.a);
            coords.add(q.b);
            coords.add(q.c);
            coords.add(q.d);
        }
        setCoords(coords);
    }

    @Override
    protected void onQuadsChanged() {
        mQuadPoints.clear();
        for (int i = 0; i + 3 < mCoords.size(); i += 4) {
            QuadPointRecord q = new QuadPointRecord();
            q.a = mCoords.get(i);
            q.b = mCoords.get(i + 1);
            q.c = mCoords.get(i + 2);
            q.d = mCoords.get(i + 3);
            mQuadPoints.add(q);
        }
    }

    @Override
    public DM_Annot clone() {
        SQG_Annot annot = new SQG_Annot(mPage, mType, mRect, mColor);
        copyTo(annot);
        return annot;
    }
}
