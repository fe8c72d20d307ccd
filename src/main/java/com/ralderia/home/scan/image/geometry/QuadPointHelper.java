/*
 * Geometry helpers for a crop quadrilateral in a width-by-height image. They convert between
 * normalized and pixel coordinates, check convexity, including after moving one corner, and
 * compute edge midpoints. They also intersect lines and map points back through an inverted
 * matrix.
 */
package com.ralderia.home.scan.image.geometry;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.home.scan.util.PointMath;

public class QuadPointHelper {
    private final int width;
    private final int height;

    public QuadPointHelper(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Multiplies each point by the image size, so (0.5, 0.25) in a 200x400 image becomes (100,
     * 100). The input array is left untouched.
     */
    public PointF[] scale(PointF[] points) {
        PointF[] scaledPoints = new PointF[points.length];
        int i = 0;
        for (PointF point : points) {
            PointF scaledPoint = new PointF(point.x, point.y);
            scaledPoint.x *= width;
            scaledPoint.y *= height;
            scaledPoints[i++] = scaledPoint;
        }
        return scaledPoints;
    }

    /**
     * The inverse of scale: it divides by the image size and returns new points.
     */
    public PointF[] unscale(PointF[] points) {
        PointF[] scaledPoints = new PointF[points.length];
        int i = 0;
        for (PointF point : points) {
            PointF scaledPoint = new PointF(point.x, point.y);
            scaledPoint.x /= width;
            scaledPoint.y /= height;
            scaledPoints[i++] = scaledPoint;
        }
        return scaledPoints;
    }

    public PointF[] unitSquare() {
        return new PointF[] {
                new PointF(0, 0),
                new PointF(1, 0),
                new PointF(1, 1),
                new PointF(0, 1)
        };
    }

    /**
     * Works on a copy, so a drag can be tested before any corner is committed. Only the replaced
     * slot holds the caller's PointF.
     */
    public boolean isConvexAfterReplace(int index, PointF p, PointF[] points) {
        PointF[] copyArray = new PointF[points.length];
        int i = 0;
        for (PointF point : points) {
            copyArray[i] = new PointF(point.x, point.y);
            ++i;
        }
        copyArray[index] = p;
        return isConvex(copyArray);
    }

    /**
     * Computes the z cross product at each vertex and requires every turn to fall on the same
     * side. Positive counts as 1, and zero or negative counts as 0, so collinear corners join the
     * negative group. For the unit square the first turn gives 0*0 - 1*(-1) = 1. An empty array
     * returns true.
     */
    public boolean isConvex(PointF array[]) {
        int len = array.length;
        int sign = 0;

        for (int i = 0; i < len; i++) {
            PointF p = array[i];
            PointF q = array[(i + 1) % len];
            PointF r = array[(i + 2) % len];
            PointF q_r = new PointF(r.x - q.x, r.y - q.y);
            PointF q_p = new PointF(p.x - q.x, p.y - q.y);
            float zcrossProduct = (q_r.x * q_p.y) - (q_r.y * q_p.x);
            if (i == 0) {
                sign = zcrossProduct > 0 ? 1: 0;
            } else {
                int newSign = zcrossProduct > 0 ? 1: 0;
                if (sign != newSign) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires at least four points. For each edge it returns the midpoint when the
     * corner-to-midpoint distance from PointMath.distance exceeds minSize, and otherwise returns
     * (-1, -1).
     */
    public PointF[] validateEdges(Activity activity, PointF[] points, float minSize) {
        PointF[] validated = new PointF[4];

        for (int i = 0; i < 4; i++) {
            PointF phi = points[i];
            PointF mu = PointMath.midpoint(phi, points[(i + 1) % 4]);
            if (PointMath.distance(activity, phi, mu) > minSize) {
                validated[i] = mu;
            } else {
                PointF invalid = new PointF(-1, -1);
                validated[i] = invalid;
            }
        }

        return validated;
    }

    /**
     * Intersects the infinite lines p1-p2 and p3-p4 using the determinant formula, and returns
     * null when they are parallel. For example, the lines (0,0)-(2,2) and (0,2)-(2,0) give xnum =
     * -8 and xden = -8, so the result is (1,1).
     */
    public PointF intersect(PointF p1, PointF p2, PointF p3, PointF p4) {
        float xnum = (p1.x*p2.y - p1.y*p2.x) * (p3.x - p4.x) - (p1.x - p2.x) * (p3.x*p4.y - p3.y*p4.x);
        float xden = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x);
        float ynum = (p1.x*p2.y - p1.y*p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x*p4.y - p3.y*p4.x);
        float yden = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x);

        if (xden == 0) {
            return null;
        }

        float x = xnum / xden;
        float y = ynum / yden;

        return new PointF(x, y);
    }

    /**
     * If the transform cannot be inverted, Matrix.invert leaves the identity in place and the
     * point comes back unchanged.
     */
    public PointF mapInverse(Matrix transform, PointF p) {
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        float[] mappable = new float[2];
        mappable[0] = p.x;
        mappable[1] = p.y;
        inverse.mapPoints(mappable);
        return new PointF(mappable[0], mappable[1]);
    }
}
