package com.ralderia.annot.tm;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.common.AnnotUndoItem;

import java.util.ArrayList;

/**
 * Undo state shared by highlight, underline and squiggly: the line rects and quad points of the
 * markup.
 */
public abstract class TextMarkupUndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    public ArrayList<PointF> mCoords = new ArrayList<PointF>();
    public int mRectCount = 0;

    public void setRectFs(ArrayList<RectF> rects) {
        if (rects == mRectFs) {
            return;
        }
        mRectFs.clear();
        for (RectF r : rects) {
            mRectFs.add(new RectF(r));
        }
        mRectCount = mRectFs.size();
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    public void setCoords(ArrayList<PointF> coords) {
        mCoords.clear();
        for (PointF p : coords) {
            mCoords.add(new PointF(p.x, p.y));
        }
    }
}
