package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;

import com.ralderia.annot.tm.TextMarkupUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Base of the squiggly undo items.
 */
public abstract class SQG_UndoItem extends TextMarkupUndoItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<QuadPointRecord> mQuadPoints = new ArrayList<QuadPointRecord>();

    public ArrayList<QuadPointRecord> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Stores copies of the quads and keeps mCoords in step with them.
     */
    public void setQuadPoints(ArrayList<QuadPointRecord> quads) {
        ArrayList<QuadPointRecord> copy = new ArrayList<QuadPointRecord>();
        ArrayList<PointF> coords = new ArrayList<PointF>();
        for (QuadPointRecord q : quads) {
            QuadPointRecord c = new QuadPointRecord();
            c.set(q);
            copy.add(c);
            coords.add(c.a);
            coords.add(c.b);
            coords.add(c.c);
            coords.add(c.d);
        }
        mQuadPoints = copy;
        setCoords(coords);
    }

    @Override
    public String getHandlerType() {
        return "Squiggly";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new SQG_Annot(page, "Squiggly", mBBox, mColor == null ? 0 : mColor);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        SQG_Annot a = (SQG_Annot) annot;
        if (mQuadPoints.size() > 0) {
            a.setQuadPoints(mQuadPoints);
        } else if (mRectFs.size() > 0) {
            a.setRectFs(mRectFs);
        }
    }
}
