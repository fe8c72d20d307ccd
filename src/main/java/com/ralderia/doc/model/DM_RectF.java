/*
 * A serializable float rectangle used with top above bottom: the overlap and union tests require
 * top > bottom, while contains accepts either vertical order. Each method either tests against
 * another rectangle or changes this one in place, and toRectF and toRect convert to Android types
 * with the same four sides.
 */
package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class DM_RectF implements Serializable
{
    private static final long serialVersionUID = 1L;
    public float left, top, right, bottom;

    public DM_RectF()
    {
        this.bottom = 0;
        this.right = 0;
        this.top = 0;
        this.left = 0;
    }

    /**
     * A null argument leaves all four sides at 0.
     */
    public DM_RectF(RectF rectF)
    {
        if(rectF==null)
            return;
        set(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }
    public DM_RectF(DM_RectF rectF)
    {
        if(rectF == null)
            return;
        set(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public DM_RectF(float left, float top, float right, float bottom)
    {
        set(left, top, right, bottom);
    }

    public void set(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(DM_RectF rectF)
    {
        set(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * Compares all four sides exactly. This is an overload, not an override of Object.equals.
     */
    public boolean equals(DM_RectF rectF)
    {
        if(rectF == null)
            return false;
        else
            return (left == rectF.left && top == rectF.top && right == rectF.right && bottom == rectF.bottom);

    }


    public float width()
    {
        return Math.abs(right - left);
    }

    public float height()
    {
        return Math.abs(top - bottom);
    }

    /**
     * Delegates to android.graphics.RectF.contains after putting the smaller of top and bottom
     * first. So x must lie in [left, right) and y from the smaller vertical value, included, up to
     * the larger, excluded. For (0, 10, 10, 0), the point (5, 0) is inside and (10, 5) is not.
     */
    public boolean contains(float x, float y)
    {
        return (new RectF(left, Math.min(bottom, top), right, Math.max(top, bottom))).contains(x, y);
    }

    public boolean contains(float x1, float y1, float x2, float y2)
    {
        return contains(x1, y1) && contains(x2, y2);
    }

    /**
     * Checks only the corners (left, top) and (right, bottom). Because the right and upper edges
     * are excluded, a rectangle does not contain a copy of itself.
     */
    public boolean contains(DM_RectF rectF)
    {
        if(rectF == null)
            return false;
        else
            return contains(rectF.left, rectF.top) && contains(rectF.right, rectF.bottom);
    }

    public void offset(float dx, float dy)
    {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    /**
     * Moves the rectangle so its left and bottom sides land on l and b while keeping its size.
     * Right and top are shifted before left and bottom are overwritten, because they need the old
     * values. (2, 8, 6, 4) moved to (0, 0) becomes (0, 4, 4, 0).
     */
    public void offsetTo(float l, float b)
    {
        right += l - left;
        top += b - bottom;
        left = l;
        bottom = b;
    }

    /**
     * Tests for strict overlap, so rectangles that only share an edge do not count as
     * intersecting.
     */
    public boolean intercts(DM_RectF rectF)
    {
        return (this.left < rectF.right) && (rectF.left < this.right) &&
                (this.top > rectF.bottom) && (rectF.top > this.bottom);
    }

    public boolean intercts(RectF rectF)
    {
        return (this.left < rectF.right) && (rectF.left < this.right) &&
                (this.top > rectF.bottom) && (rectF.top > this.bottom);
    }

    /**
     * On overlap, clips this rectangle to the common area and returns true. Otherwise returns
     * false and leaves it unchanged.
     */
    public boolean intersect(DM_RectF rectF)
    {
        if((this.left < rectF.right) && (rectF.left < this.right) &&
                (this.top > rectF.bottom) && (rectF.top > this.bottom))
        {
            if(this.left < rectF.left)
                this.left = rectF.left;
            if(this.bottom < rectF.bottom)
                this.bottom = rectF.bottom;
            if(this.right > rectF.right)
                this.right = rectF.right;
            if(this.top > rectF.top)
                this.top = rectF.top;

            return true;
        }
        else
            return false;
    }

    public boolean intersect(RectF rectF)
    {
        if((this.left < rectF.right) && (rectF.left < this.right) &&
                (this.top > rectF.bottom) && (rectF.top > this.bottom))
        {
            if(this.left < rectF.left)
                this.left = rectF.left;
            if(this.bottom < rectF.bottom)
                this.bottom = rectF.bottom;
            if(this.right > rectF.right)
                this.right = rectF.right;
            if(this.top > rectF.top)
                this.top = rectF.top;

            return true;
        }
        else
            return false;
    }

    public RectF toRectF()
    {
        return new RectF(left, top, right, bottom);
    }
    public Rect toRect()
    {
        // The (int) casts truncate toward zero, so 1.9 becomes 1 and -1.9 becomes -1.
        return new Rect((int)left, (int)top, (int)right, (int)bottom);
    }

    /**
     * With top above bottom, positive dx and dy shrink the rectangle from every side, and negative
     * values grow it.
     */
    public void inset(float dx, float dy)
    {
        left += dx;
        bottom += dy;
        right -= dx;
        top -= dy;
    }
    /**
     * An input that isn't left < right and bottom < top is ignored. If this rectangle fails the
     * same test, the input replaces it instead of extending it. (0, 5, 5, 0) joined with (3, 8, 9,
     * 2) gives (0, 8, 9, 0).
     */
    public void union(float left, float top, float right, float bottom)
    {
        if ((left < right) && (bottom < top))
        {
            if ((this.left < this.right) && (this.bottom < this.top))
            {
                if (this.left > left)
                {
                    this.left = left;
                }
                if (this.top < top)
                {
                    this.top = top;
                }
                if (this.right < right)
                {
                    this.right = right;
                }
                if (this.bottom > bottom)
                {
                    this.bottom = bottom;
                }
            }
            else
            {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }

    public void union(DM_RectF rectF)
    {
        this.union(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }
}
