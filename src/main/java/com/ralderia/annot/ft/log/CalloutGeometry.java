package com.ralderia.annot.ft.log;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Geometry of free text annotations: lengths between PDF and page view, the eight resize handles
 * of a box, the callout line (start point with the arrow, knee, end point on the text box) and
 * border styles.
 */
public class CalloutGeometry {
    /**
     * Touch tolerance around a handle, in PDF units.
     */
    private static final float HANDLE_TOLERANCE = 10.0f;
    /**
     * Distance of the knee from the text box, in PDF units.
     */
    private static final float KNEE_DISTANCE = 30.0f;
    private static final float ARROW_SIZE = 8.0f;

    /**
     * A PDF length on page pageIndex in page view pixels; the length is returned unchanged while
     * the page is not shown.
     */
    public static float toPageViewLength(DocView docView, int pageIndex, float length) {
        PageView pageView = docView.getPageView(pageIndex);
        if (pageView == null) {
            return length;
        }
        return pageView.convertPdfSizeToPageViewSize(length);
    }

    /**
     * The eight handle points of rect as x, y pairs: corners and edge middles, clockwise from the
     * top-left corner.
     */
    public static float[] getHandlePoints(RectF rect) {
        float cx = (rect.left + rect.right) / 2;
        float cy = (rect.top + rect.bottom) / 2;
        return new float[]{
                rect.left, rect.top, cx, rect.top, rect.right, rect.top, rect.right, cy,
                rect.right, rect.bottom, cx, rect.bottom, rect.left, rect.bottom, rect.left, cy};
    }

    /**
     * The transform that drags handle index (see getHandlePoints) of rect by dx, dy while the
     * opposite side stays in place.
     */
    public static Matrix getResizeMatrix(int index, RectF rect, float dx, float dy) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        switch (index) {
            case 0: left += dx; top += dy; break;
            case 1: top += dy; break;
            case 2: right += dx; top += dy; break;
            case 3: right += dx; break;
            case 4: right += dx; bottom += dy; break;
            case 5: bottom += dy; break;
            case 6: left += dx; bottom += dy; break;
            case 7: left += dx; break;
            default: break;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rect, new RectF(Math.min(left, right), Math.min(top, bottom),
                Math.max(left, right), Math.max(top, bottom)), Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /**
     * The shift that brings bounds (page view coordinates) back inside the page, keeping margin
     * pixels to each edge.
     */
    public static PointF getResizeAdjustment(int index, PageView pageView, RectF bounds, float margin) {
        PointF delta = new PointF();
        float width = pageView.getPageViewWidth();
        float height = pageView.getPageViewHeight();
        if (bounds.left < margin) {
            delta.x = margin - bounds.left;
        } else if (bounds.right > width - margin) {
            delta.x = width - margin - bounds.right;
        }
        if (bounds.top < margin) {
            delta.y = margin - bounds.top;
        } else if (bounds.bottom > height - margin) {
            delta.y = height - margin - bounds.bottom;
        }
        return delta;
    }

    /**
     * Which part of the callout is at x, y (page view coordinates): 0 to 7 a handle of the text
     * box, 8 the start point, 9 the knee, 11 the line or the rest of the annotation, -1 nothing.
     */
    public static int getTouchHandleIndex(DocView docView, int pageIndex, DM_Annot dmAnnot, float x, float y) {
        PageView pageView = docView.getPageView(pageIndex);
        if (pageView == null || !(dmAnnot instanceof CO_Annot)) {
            return -1;
        }
        CO_Annot annot = (CO_Annot) dmAnnot;
        float tolerance = toPageViewLength(docView, pageIndex, HANDLE_TOLERANCE);
        RectF text = annot.getTextBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(text);
        float[] handles = getHandlePoints(text);
        for (int i = 0; i < 8; i++) {
            if (Math.abs(handles[i * 2] - x) <= tolerance && Math.abs(handles[i * 2 + 1] - y) <= tolerance) {
                return i;
            }
        }
        PointF start = toView(pageView, annot.getStartingPt());
        PointF knee = toView(pageView, annot.getKneePt());
        PointF end = toView(pageView, annot.getEndingPt());
        if (Math.abs(start.x - x) <= tolerance && Math.abs(start.y - y) <= tolerance) {
            return 8;
        }
        if (Math.abs(knee.x - x) <= tolerance && Math.abs(knee.y - y) <= tolerance) {
            return 9;
        }
        if (isPointOnLine(x, y, start.x, start.y, knee.x, knee.y, tolerance)
                || isPointOnLine(x, y, knee.x, knee.y, end.x, end.y, tolerance)) {
            return 11;
        }
        RectF box = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(box);
        if (box.contains(x, y) && !text.contains(x, y)) {
            return 11;
        }
        return -1;
    }

    /**
     * Whether px, py lies on the segment x1, y1 - x2, y2, within 5 units.
     */
    public static boolean isPointOnLine(float px, float py, float x1, float y1, float x2, float y2) {
        return isPointOnLine(px, py, x1, y1, x2, y2, 5.0f);
    }

    private static boolean isPointOnLine(float px, float py, float x1, float y1, float x2, float y2, float tolerance) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSq = dx * dx + dy * dy;
        float t = lengthSq == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / lengthSq;
        t = Math.max(0, Math.min(1, t));
        float cx = x1 + t * dx - px;
        float cy = y1 + t * dy - py;
        return cx * cx + cy * cy <= tolerance * tolerance;
    }

    /**
     * The rect that bounds the three points of a callout line.
     */
    public static RectF getLineRect(float x1, float y1, float x2, float y2, float x3, float y3) {
        return new RectF(Math.min(x1, Math.min(x2, x3)), Math.min(y1, Math.min(y2, y3)),
                Math.max(x1, Math.max(x2, x3)), Math.max(y1, Math.max(y2, y3)));
    }

    /**
     * Moves the end point to the middle of the text box side that faces the start point, and the
     * knee 30 PDF units (as page view pixels) out from it. textRect and the points are in page
     * view coordinates.
     */
    public static void adjustCalloutPoints(DocView docView, int pageIndex, RectF textRect, DM_PointF start,
                                           DM_PointF knee, DM_PointF end) {
        float distance = toPageViewLength(docView, pageIndex, KNEE_DISTANCE);
        float left = Math.min(textRect.left, textRect.right);
        float right = Math.max(textRect.left, textRect.right);
        float low = Math.min(textRect.top, textRect.bottom);
        float high = Math.max(textRect.top, textRect.bottom);
        float cx = (left + right) / 2;
        float cy = (low + high) / 2;
        if (start.x < left) {
            end.set(left, cy);
            knee.set(left - distance, cy);
        } else if (start.x > right) {
            end.set(right, cy);
            knee.set(right + distance, cy);
        } else if (start.y < low) {
            end.set(cx, low);
            knee.set(cx, low - distance);
        } else {
            end.set(cx, high);
            knee.set(cx, high + distance);
        }
    }

    /**
     * Sets bbox to the union of the text box and the callout line, grown by the arrow size so the
     * arrow head fits.
     */
    public static void calculateBBox(RectF bbox, RectF textBox, DM_PointF start, DM_PointF knee, DM_PointF end) {
        RectF line = getLineRect(start.x, start.y, knee.x, knee.y, end.x, end.y);
        line.inset(-ARROW_SIZE, -ARROW_SIZE);
        float left = Math.min(line.left, Math.min(textBox.left, textBox.right));
        float right = Math.max(line.right, Math.max(textBox.left, textBox.right));
        float low = Math.min(line.top, Math.min(textBox.top, textBox.bottom));
        float high = Math.max(line.bottom, Math.max(textBox.top, textBox.bottom));
        // PDF rects keep the larger y as top.
        bbox.set(left, high, right, low);
    }

    /**
     * The open arrow head at x2, y2 of the line from x1, y1.
     */
    public static Path getArrowPath(DocView docView, int pageIndex, float x1, float y1, float x2, float y2) {
        float size = toPageViewLength(docView, pageIndex, ARROW_SIZE);
        double angle = Math.atan2(y2 - y1, x2 - x1);
        Path path = new Path();
        path.moveTo((float) (x2 - size * Math.cos(angle - Math.PI / 6)), (float) (y2 - size * Math.sin(angle - Math.PI / 6)));
        path.lineTo(x2, y2);
        path.lineTo((float) (x2 - size * Math.cos(angle + Math.PI / 6)), (float) (y2 - size * Math.sin(angle + Math.PI / 6)));
        return path;
    }

    /**
     * The stroke pattern of a border type: 1 solid (null), 2 to 6 dashes of growing length, 7
     * cloudy (drawn as a path, so solid here). scaled gives the pattern in page view pixels.
     */
    public static PathEffect getBorderPathEffect(DocView docView, int pageIndex, int borderType, boolean scaled) {
        if (borderType < 2 || borderType > 6) {
            return null;
        }
        float dash = (borderType - 1) * 2.0f;
        if (scaled) {
            dash = toPageViewLength(docView, pageIndex, dash);
        }
        return new DashPathEffect(new float[]{dash, dash}, 0);
    }

    /**
     * A cloudy border around rect: arcs of about radius pixels bulging outwards along each side,
     * shifted by offset.
     */
    public static Path getCloudyPath(PageView pageView, RectF rect, float offset) {
        float radius = Math.max(4.0f, Math.min(rect.width(), rect.height()) / 8);
        RectF r = new RectF(rect);
        r.offset(offset, offset);
        Path path = new Path();
        int across = Math.max(1, (int) (r.width() / (radius * 2)));
        int down = Math.max(1, (int) (r.height() / (radius * 2)));
        float stepX = r.width() / across;
        float stepY = r.height() / down;
        path.moveTo(r.left, r.top);
        for (int i = 0; i < across; i++) {
            float x = r.left + i * stepX;
            path.arcTo(new RectF(x, r.top - stepY / 2, x + stepX, r.top + stepY / 2), 180, 180);
        }
        for (int i = 0; i < down; i++) {
            float y = r.top + i * stepY;
            path.arcTo(new RectF(r.right - stepX / 2, y, r.right + stepX / 2, y + stepY), 270, 180);
        }
        for (int i = across - 1; i >= 0; i--) {
            float x = r.left + i * stepX;
            path.arcTo(new RectF(x, r.bottom - stepY / 2, x + stepX, r.bottom + stepY / 2), 0, 180);
        }
        for (int i = down - 1; i >= 0; i--) {
            float y = r.top + i * stepY;
            path.arcTo(new RectF(r.left - stepX / 2, y, r.left + stepX / 2, y + stepY), 90, 180);
        }
        path.close();
        return path;
    }

    private static PointF toView(PageView pageView, DM_PointF point) {
        RectF rect = new RectF(point.x, point.y, point.x, point.y);
        pageView.convertPdfRectToPageViewRect(rect);
        return new PointF(rect.left, rect.top);
    }
}
