package com.ralderia.annot.tm;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A text markup annotation: one rect per text line and the quad points (four per line) that are
 * written to the file.
 */
public class TextMarkupBaseAnnot extends DM_Annot {
    protected ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    protected ArrayList<PointF> mCoords = new ArrayList<PointF>();
    public int mRectCount;

    public TextMarkupBaseAnnot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type);
        if (rect != null) {
            setBBox(rect);
        }
        setColor(color);
        setSubject(type);
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    /**
     * Copies the line rects and rebuilds the quad points from them.
     */
    public void setRectFs(ArrayList<RectF> rects) {
        if (rects != mRectFs) {
            mRectFs.clear();
            for (RectF r : rects) {
                mRectFs.add(new RectF(r));
            }
        }
        mRectCount = mRectFs.size();
        mCoords.clear();
        MarkupQuad q = new MarkupQuad();
        for (RectF r : mRectFs) {
            q.set(r);
            mCoords.add(q.a);
            mCoords.add(q.b);
            mCoords.add(q.c);
            mCoords.add(q.d);
        }
        onQuadsChanged();
    }

    public ArrayList<PointF> getCoords() {
        return mCoords;
    }

    /**
     * Replaces the quad points (four per line) and rebuilds one rect per full group of four.
     */
    public void setCoords(ArrayList<PointF> coords) {
        ArrayList<PointF> copy = new ArrayList<PointF>();
        for (PointF p : coords) {
            copy.add(new PointF(p.x, p.y));
        }
        mCoords.clear();
        mCoords.addAll(copy);
        mRectFs.clear();
        MarkupQuad q = new MarkupQuad();
        for (int i = 0; i + 3 < mCoords.size(); i += 4) {
            q.a = mCoords.get(i);
            q.b = mCoords.get(i + 1);
            q.c = mCoords.get(i + 2);
            q.d = mCoords.get(i + 3);
            mRectFs.add(q.toRectF());
        }
        mRectCount = mRectFs.size();
        onQuadsChanged();
    }

    /**
     * Called after rects and coords changed, so subclasses can refresh derived data.
     */
    protected void onQuadsChanged() {
    }

    /**
     * Sets the coords from the quads' corners, four points each, in order.
     */
    protected void setQuadCoords(List<? extends MarkupQuad> quads) {
        ArrayList<PointF> coords = new ArrayList<PointF>();
        for (MarkupQuad q : quads) {
            coords.add(q.a);
            coords.add(q.b);
            coords.add(q.c);
            coords.add(q.d);
        }
        setCoords(coords);
    }

    /**
     * Rebuilds the quads from the coords, four points each, with quads made by the factory.
     */
    protected <Q extends MarkupQuad> void readQuads(List<Q> quads, Supplier<Q> factory) {
        quads.clear();
        for (int i = 0; i + 3 < mCoords.size(); i += 4) {
            Q q = factory.get();
            q.a = mCoords.get(i);
            q.b = mCoords.get(i + 1);
            q.c = mCoords.get(i + 2);
            q.d = mCoords.get(i + 3);
            quads.add(q);
        }
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof TextMarkupAnnot) {
            ArrayList<PointF> coords = ((TextMarkupAnnot) properties).getCoords();
            if (coords != null) {
                setCoords(coords);
            }
        }
    }

    /**
     * Copies the general values and the geometry into annot, for clone().
     */
    protected void copyTo(TextMarkupBaseAnnot annot) {
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setLineWidth(mLineWidth);
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setContents(mContents);
        annot.setIntent(mIntent);
        annot.setReplyTo(mReplyTo);
        annot.setReplyType(mReplyType);
        annot.setCoords(mCoords);
        annot.setAnnotHandler(mAnnotHandler);
    }
}
