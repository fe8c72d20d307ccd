/*
 * A serializable float point with copy, set, offset, negate and length helpers.
 */
package com.ralderia.doc.model;

import android.graphics.Point;
import android.graphics.PointF;

import java.io.Serializable;

public class DM_PointF implements Serializable
{
    private static final long serialVersionUID = 1L;
    public float x, y;

    public DM_PointF()
    {
    }

    public DM_PointF(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public DM_PointF(Point p)
    {
        this.x = p.x;
        this.y = p.y;
    }

    public DM_PointF(DM_PointF p)
    {
        this.x = p.x;
        this.y = p.y;
    }

    public final void set(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public final void set(PointF point)
    {
        this.x = point.x;
        this.y = point.y;
    }
    public final void set(DM_PointF point)
    {
        this.x = point.x;
        this.y = point.y;
    }

    /**
     * Reflects the point through the origin, so (2, -3) becomes (-2, 3).
     */
    public final void negate()
    {
        x = -x;
        y = -y;
    }

    public final void offset(float dx, float dy)
    {
        x += dx;
        y += dy;
    }

    /**
     * Compares the floats exactly. This overloads rather than overrides Object.equals, so
     * collections still compare points by identity.
     */
    public final boolean equals(float x, float y)
    {
        return this.x == x && this.y == y;
    }

    public final float length()
    {
        return length(x, y);
    }

    /**
     * Gives the distance from the origin; for (3, 4) it returns 5.
     */
    public static float length(float x, float y)
    {
        return (float) Math.sqrt(x * x + y * y);
    }
}
