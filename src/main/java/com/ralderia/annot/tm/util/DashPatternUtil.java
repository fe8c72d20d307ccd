package com.ralderia.annot.tm.util;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;

/**
 * Geometry helpers for drawing underline, strikeout and squiggly strokes.
 */
public class DashPatternUtil {
    public static final float PI = (float) Math.PI;

    /**
     * Sets the paint's stroke width to a sixteenth of a text line, measured from lineStart to
     * lineEnd in PDF units and scaled to the page view.
     */
    public static void applyLineWidth(DocView docView, PageView pageView, Paint paint, float lineStart, float lineEnd) {
        float width = pageView.convertPdfSizeToPageViewSize(Math.abs(lineStart - lineEnd) / 16.0f);
        paint.setStrokeWidth(width < 1.0f ? 1.0f : width);
    }

    /**
     * Scales the vector to the given length; a zero vector is left as it is.
     */
    public static void setLength(PointF vector, float length) {
        float current = vector.length();
        if (current == 0) {
            return;
        }
        vector.x = vector.x * length / current;
        vector.y = vector.y * length / current;
    }

    /**
     * Rotates the vector in place by angle radians.
     */
    public static void rotate(double angle, PointF vector) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float x = (float) (vector.x * cos - vector.y * sin);
        float y = (float) (vector.x * sin + vector.y * cos);
        vector.set(x, y);
    }
}
