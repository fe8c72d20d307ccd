package com.ralderia.annot.tm.underline;

import android.graphics.PointF;

import com.ralderia.annot.tm.TextMarkupUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Base of the underline undo items.
 */
public abstract class UNL_UndoItem extends TextMarkupUndoItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Stores copies of the quads and keeps mCoords in step with them.
     */
    public void setQuadPoints(ArrayList<QuadPoint> quads) {
        ArrayList<QuadPoint> copy = new ArrayList<QuadPoint>();
        ArrayList<PointF> coords = new ArrayList<PointF>();
        for (QuadPoint q : quads) {
            QuadPoint c = new QuadPoint();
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
        return "Underline";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new UNL_Annot(page, "Underline", mBBox, mColor == null ? 0 : mColor);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        UNL_Annot a = (UNL_Annot) annot;
        if (mQuadPoints.size() > 0) {
            a.setQuadPoints(mQuadPoints);
        } else if (mRectFs.size() > 0) {
            a.setRectFs(mRectFs);
        }
    }
}
