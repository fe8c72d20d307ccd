package com.ralderia.annot.tm;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Quad points of one text line: a top-left, b top-right, c bottom-left, d bottom-right.
 */
public class MarkupQuad {
    public PointF a;
    public PointF b;
    public PointF c;
    public PointF d;

    public void set(MarkupQuad q) {
        a = new PointF(q.a.x, q.a.y);
        b = new PointF(q.b.x, q.b.y);
        c = new PointF(q.c.x, q.c.y);
        d = new PointF(q.d.x, q.d.y);
    }

    /**
     * Sets the four corners from a line rect in PDF coordinates (top above bottom).
     */
    public void set(RectF r) {
        float top = Math.max(r.top, r.bottom);
        float bottom = Math.min(r.top, r.bottom);
        a = new PointF(r.left, top);
        b = new PointF(r.right, top);
        c = new PointF(r.left, bottom);
        d = new PointF(r.right, bottom);
    }

    /**
     * The line rect that bounds the four corners, in PDF order (top above bottom).
     */
    public RectF toRectF() {
        float left = Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x));
        float right = Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x));
        float top = Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y));
        float bottom = Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y));
        return new RectF(left, top, right, bottom);
    }
}
