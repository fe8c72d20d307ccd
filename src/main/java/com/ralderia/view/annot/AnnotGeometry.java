package com.ralderia.view.annot;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

/**
 * The frame an annotation shows while it is edited: its rectangle in page-view space, eight
 * handles round it, and the rectangle and matrix that a drag gives.
 *
 * A drag has a type (0 moves the whole rectangle, 1 moves the edges of one handle) and a handle
 * index: 0 top left, 1 top, 2 top right, 3 right, 4 bottom right, 5 bottom, 6 bottom left, 7 left.
 */
public final class AnnotGeometry {

    public static final int DRAG_MOVE = 0;
    public static final int DRAG_RESIZE = 1;

    /** Radius of a handle in pixels. */
    public static final float HANDLE_RADIUS = dp(5);
    /** How far from a handle a touch still hits it, in pixels. */
    public static final float TOUCH_TOLERANCE = dp(16);
    /** Smallest size a drag leaves a rectangle, in pixels. */
    public static final float MIN_SIZE = dp(10);

    private AnnotGeometry() {
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    // ---- rectangles ----

    /** The annotation's box in page-view space. */
    public static RectF getAnnotViewRect(PageView pageView, DM_Annot annot) {
        DM_RectF box = annot.getBBox();
        RectF rect = new RectF(box.left, box.top, box.right, box.bottom);
        pageView.convertPdfRectToPageViewRect(rect);
        normalizeRect(rect);
        return rect;
    }

    /** Sorts the sides so that left <= right and top <= bottom. */
    public static void normalizeRect(RectF rect) {
        rect.sort();
    }

    /** A copy of the rectangle grown by half a line width on each side. */
    public static RectF expandRect(PageView pageView, RectF rect, float lineWidth) {
        return expandRect(pageView, rect, lineWidth / 2, lineWidth / 2);
    }

    /** A copy of the rectangle grown by dx on the left and right and dy above and below. */
    public static RectF expandRect(PageView pageView, RectF rect, float dx, float dy) {
        RectF result = new RectF(rect);
        normalizeRect(result);
        result.inset(-dx, -dy);
        return result;
    }

    /** Grows the rectangle so that it covers the handles drawn round it. */
    public static void inflate(RectF rect) {
        normalizeRect(rect);
        rect.inset(-(HANDLE_RADIUS * 2 + 2), -(HANDLE_RADIUS * 2 + 2));
    }

    // ---- handles ----

    /** Centres of the eight handles of a rectangle grown by margin. */
    public static PointF[] getControlPoints(PageView pageView, RectF rect, float margin) {
        RectF r = new RectF(rect);
        normalizeRect(r);
        r.inset(-margin, -margin);
        return new PointF[]{
                new PointF(r.left, r.top), new PointF(r.centerX(), r.top), new PointF(r.right, r.top),
                new PointF(r.right, r.centerY()), new PointF(r.right, r.bottom), new PointF(r.centerX(), r.bottom),
                new PointF(r.left, r.bottom), new PointF(r.left, r.centerY())};
    }

    /** Index of the handle a point hits, or -1. */
    public static int hitTestHandle(PointF[] handles, PointF point) {
        return hitTestHandle(handles, point, TOUCH_TOLERANCE);
    }

    public static int hitTestHandle(PointF[] handles, PointF point, float tolerance) {
        int best = -1;
        float bestDistance = tolerance;
        for (int i = 0; i < handles.length; i++) {
            float d = (float) Math.hypot(handles[i].x - point.x, handles[i].y - point.y);
            if (d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    public static int hitTestHandle(RectF rect, PointF point) {
        return hitTestHandle(getControlPoints(null, rect, 0), point, TOUCH_TOLERANCE);
    }

    public static int hitTestHandle(RectF rect, PointF point, float tolerance) {
        return hitTestHandle(getControlPoints(null, rect, 0), point, tolerance);
    }

    /** Which end of a line a point hits: 0 the start, 1 the end, -1 neither. */
    public static int hitTestLineHandle(PointF start, PointF end, PointF point) {
        return hitTestLineHandle(start, end, point, HANDLE_RADIUS, TOUCH_TOLERANCE);
    }

    public static int hitTestLineHandle(PointF start, PointF end, PointF point, float radius, float tolerance) {
        float limit = radius + tolerance;
        float toStart = (float) Math.hypot(start.x - point.x, start.y - point.y);
        float toEnd = (float) Math.hypot(end.x - point.x, end.y - point.y);
        if (toStart > limit && toEnd > limit)
            return -1;
        return toStart <= toEnd ? 0 : 1;
    }

    /**
     * The moved end of a line: snapped to the horizontal or vertical through the fixed end when
     * it is within 3 degrees of it.
     */
    public static PointF calcEndPoint(PointF fixed, PointF moving) {
        float dx = moving.x - fixed.x;
        float dy = moving.y - fixed.y;
        double angle = Math.toDegrees(Math.atan2(Math.abs(dy), Math.abs(dx)));
        if (angle < 3)
            return new PointF(moving.x, fixed.y);
        if (angle > 87)
            return new PointF(fixed.x, moving.y);
        return new PointF(moving.x, moving.y);
    }

    /** Keeps a point inside the page, half a line width away from its edges. */
    public static void adjustPointInPage(PageView pageView, PointF point, float lineWidth) {
        float half = lineWidth / 2;
        point.x = Math.max(half, Math.min(pageView.getPageViewWidth() - half, point.x));
        point.y = Math.max(half, Math.min(pageView.getPageViewHeight() - half, point.y));
    }

    // ---- drags ----

    /** The annotation's box after a drag, in page-view space. */
    public static RectF calculateRect(PageView pageView, DM_Annot annot, int type, int handle, float dx, float dy) {
        return calculateRect(pageView, getAnnotViewRect(pageView, annot), 0, type, handle, dx, dy);
    }

    /** A rectangle, grown by margin, after a drag. */
    public static RectF calculateRect(PageView pageView, RectF rect, float margin, int type, int handle, float dx, float dy) {
        return calculateRect(pageView, rect, margin, type, handle, dx, dy, 0);
    }

    /** As above, never smaller than minSize (or MIN_SIZE when minSize is 0) on either side. */
    public static RectF calculateRect(PageView pageView, RectF rect, float margin, int type, int handle, float dx, float dy, int minSize) {
        RectF r = new RectF(rect);
        normalizeRect(r);
        if (type == DRAG_MOVE) {
            r.offset(dx, dy);
        } else {
            if (handle == 0 || handle == 6 || handle == 7)
                r.left += dx;
            if (handle == 2 || handle == 3 || handle == 4)
                r.right += dx;
            if (handle == 0 || handle == 1 || handle == 2)
                r.top += dy;
            if (handle == 4 || handle == 5 || handle == 6)
                r.bottom += dy;
            normalizeRect(r);
            float min = minSize > 0 ? minSize : MIN_SIZE;
            if (r.width() < min) {
                if (handle == 0 || handle == 6 || handle == 7)
                    r.left = r.right - min;
                else
                    r.right = r.left + min;
            }
            if (r.height() < min) {
                if (handle == 0 || handle == 1 || handle == 2)
                    r.top = r.bottom - min;
                else
                    r.bottom = r.top + min;
            }
        }
        r.inset(-margin, -margin);
        return r;
    }

    /** The matrix that maps the rectangle onto its place after the drag. */
    public static Matrix calculateMatrix(RectF rect, int type, int handle, float dx, float dy) {
        RectF src = new RectF(rect);
        normalizeRect(src);
        RectF dst = calculateRect(null, src, 0, type, handle, dx, dy);
        Matrix matrix = new Matrix();
        if (src.width() == 0 || src.height() == 0) {
            matrix.setTranslate(dst.left - src.left, dst.top - src.top);
            return matrix;
        }
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /** How far the rectangle must be shifted to stay inside the page. */
    public static PointF calculateCorrection(PageView pageView, RectF rect, int type, int handle) {
        PointF shift = new PointF();
        float width = pageView.getPageViewWidth();
        float height = pageView.getPageViewHeight();
        if (rect.left < 0)
            shift.x = -rect.left;
        else if (rect.right > width)
            shift.x = width - rect.right;
        if (rect.top < 0)
            shift.y = -rect.top;
        else if (rect.bottom > height)
            shift.y = height - rect.bottom;
        return shift;
    }

    /** Applies a correction: a moved rectangle shifts, a resized one moves its dragged edges. */
    public static void applyCorrection(RectF rect, int type, int handle, PointF shift) {
        if (type == DRAG_MOVE) {
            rect.offset(shift.x, shift.y);
            return;
        }
        if (shift.x < 0 || handle == 2 || handle == 3 || handle == 4)
            rect.right += shift.x;
        else
            rect.left += shift.x;
        if (shift.y < 0 || handle == 4 || handle == 5 || handle == 6)
            rect.bottom += shift.y;
        else
            rect.top += shift.y;
        normalizeRect(rect);
    }

    // ---- drawing ----

    private static Paint paint(int color, int alpha, Paint.Style style) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        // the alpha given scales the colour's own: 0xFF leaves the colour as it is
        p.setAlpha((color >>> 24) * alpha / 255);
        p.setStyle(style);
        p.setStrokeWidth(dp(1));
        return p;
    }

    /** A dashed frame round the rectangle. */
    public static void drawFrame(Canvas canvas, RectF rect, int color, int alpha) {
        drawFrame(canvas, rect, color, alpha, true);
    }

    public static void drawFrame(Canvas canvas, RectF rect, int color, int alpha, boolean dashed) {
        Paint p = paint(color, alpha, Paint.Style.STROKE);
        if (dashed)
            p.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
        canvas.drawRect(rect, p);
    }

    /** The eight handles of the rectangle; a null paint draws white rings in the colour. */
    public static void drawControls(Canvas canvas, RectF rect, int color, int alpha) {
        drawControls(canvas, rect, color, alpha, null);
    }

    public static void drawControls(Canvas canvas, RectF rect, int color, int alpha, Paint paint) {
        for (PointF p : getControlPoints(null, rect, 0))
            drawHandle(canvas, p, color, alpha, paint, HANDLE_RADIUS);
    }

    /** The frame and its handles together. */
    public static void drawFrameControls(Canvas canvas, RectF rect, int color, int alpha, Paint paint) {
        drawFrame(canvas, rect, color, alpha);
        drawControls(canvas, rect, color, alpha, paint);
    }

    /** Handles at the two ends of a line; a radius of 0 uses the default. */
    public static void drawLineControls(Canvas canvas, PointF start, PointF end, int color, int alpha, float radius) {
        float r = radius > 0 ? radius : HANDLE_RADIUS;
        drawHandle(canvas, start, color, alpha, null, r);
        drawHandle(canvas, end, color, alpha, null, r);
    }

    private static void drawHandle(Canvas canvas, PointF center, int color, int alpha, Paint paint, float radius) {
        if (paint != null) {
            canvas.drawCircle(center.x, center.y, radius, paint);
            return;
        }
        Paint fill = paint(0xFFFFFFFF, alpha, Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, radius, fill);
        canvas.drawCircle(center.x, center.y, radius, paint(color, alpha, Paint.Style.STROKE));
    }

    /** Fills the rectangle, as a highlight of the edited area. */
    public static void fillRect(Canvas canvas, RectF rect, int color, int alpha) {
        canvas.drawRect(rect, paint(color, alpha, Paint.Style.FILL));
    }
}
