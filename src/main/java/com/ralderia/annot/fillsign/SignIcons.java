/*
 * Draws the fill-sign marks (check, cross, filled circle, underline, rounded box) and multi-line
 * text into a given view rectangle. The fixed shapes are paths built in a y-up grid. A Matrix
 * moves each path onto the grid, flips y, then scales and offsets it into the rect. Underline and
 * box take their stroke width from a PDF size converted by the page view. All methods share one
 * static Paint, so each sets the paint fields it draws with.
 */
package com.ralderia.annot.fillsign;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.ralderia.config.AppConfig;
import com.ralderia.doc.PageView;

import java.util.ArrayList;

public class SignIcons {
    // The fixed icons are laid out on a 16 x 16 grid and scaled to the target rect.
    static PointF referenceSize = new PointF(16, 16);
    /**
     * Shared by every draw call, so fields set by one call, such as the monospace typeface from
     * drawText, stay set for later calls.
     */
    static Paint paint = new Paint();

    public static void drawCheck(Canvas canvas, RectF rect, int color) {
        canvas.save();

        // Move the shape into place, flip it to y-up, then scale it into the rect.
        Matrix matrix = new Matrix();
        // Trace for a 32 x 32 rect at the origin: the start point (0,0) moves to (1.53,7.67),
        // flips to (1.53,-7.67), shifts to (1.53,8.33) and scales by 2 to (3.06,16.66). The end
        // point (12.27,6.13) lands at (27.6,4.4).
        matrix.postTranslate(1.53f, 7.67f);
        matrix.postScale(1, -1);
        matrix.postTranslate(0, referenceSize.y);
        float scaleX = rect.width() / referenceSize.x;
        float scaleY = rect.height() / referenceSize.y;
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(rect.left, rect.top);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(3.58f, -6.13f);
        path.lineTo(12.27f, 6.13f);
        path.transform(matrix);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.53 grid units scaled by the smaller axis, so a 32 x 16 rect gets
        // min(2,1) x 1.53 = 1.53 px.
        paint.setStrokeWidth(Math.min(scaleX, scaleY) * 1.53f);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static void drawCross(Canvas canvas, RectF rect, int color) {
        canvas.save();

        Matrix matrix = new Matrix();
        // The two strokes run from grid (1.5,14.5) to (13.8,2.2) and from (13.8,14.5) to (1.5,2.2)
        // inside the 16-unit grid.
        matrix.postTranslate(1.50f, 1.50f);
        matrix.postScale(1, -1);
        matrix.postTranslate(0, referenceSize.y);
        float scaleX = rect.width() / referenceSize.x;
        float scaleY = rect.height() / referenceSize.y;
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(rect.left, rect.top);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(12.30f, 12.30f);
        path.moveTo(12.30f, 0);
        path.lineTo(0, 12.30f);
        path.transform(matrix);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.min(scaleX, scaleY) * 1.50f);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static void drawCircle(Canvas canvas, RectF rect, int color) {
        canvas.save();

        Matrix matrix = new Matrix();
        matrix.postTranslate(12.30f, 7.69f);
        matrix.postScale(1, -1);
        matrix.postTranslate(0, referenceSize.y);
        // Only the rect width sets the uniform scale, so the circle stays round and ignores rect
        // height. Its center lands at grid (7.69,8.31) with radius 4.61.
        float scaleXY = rect.width() / referenceSize.x;
        matrix.postScale(scaleXY, scaleXY);
        matrix.postTranslate(rect.left, rect.top);

        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(0, 2.55f, -2.07f, 4.61f, -4.61f, 4.61f);
        path.cubicTo(-7.16f, 4.61f, -9.22f, 2.55f, -9.22f, 0);
        path.cubicTo(-9.22f, -2.55f, -7.16f, -4.61f, -4.61f, -4.61f);
        path.cubicTo(-2.07f, -4.61f, 0, -2.55f, 0, 0);
        path.close();
        path.transform(matrix);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static void drawUnderline(PageView pageView, Canvas canvas, RectF rect, int color) {
        // The stroke width comes from a fixed PDF size, so it follows page scale rather than rect
        // size. The line runs across the rect's vertical center.
        float strokeWidth = pageView.convertPdfSizeToPageViewSize(1.54f);

        canvas.save();
        Path path = new Path();
        path.moveTo(rect.left, rect.centerY());
        path.lineTo(rect.right, rect.centerY());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static void drawRoundedBox(PageView pageView, Canvas canvas, RectF rect, int color) {
        float strokeWidth = pageView.convertPdfSizeToPageViewSize(1.54f);
        // A local 100 x 100 grid shadows the static 16 x 16 one. After the translate, flip and
        // shift, the outline spans 1 to 99 on both axes.
        PointF referenceSize = new PointF(100, 100);

        canvas.save();

        Matrix matrix = new Matrix();
        matrix.postTranslate(1.00f, 25.50f);
        matrix.postScale(1, -1);
        matrix.postTranslate(0, referenceSize.y);
        float scaleX = rect.width() / referenceSize.x;
        float scaleY = rect.height() / referenceSize.y;
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(rect.left, rect.top);

        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(0, -24.5f, 0, -24.5f, 24.5f, -24.5f);
        path.lineTo(49, -24.5f);
        path.cubicTo(98, -24.5f, 98, -24.5f, 98, 0);
        path.lineTo(98, 49);
        path.cubicTo(98, 73.5f, 98, 73.5f, 49, 73.5f);
        path.lineTo(24.5f, 73.5f);
        path.cubicTo(0, 73.5f, 0, 73.5f, 0, 49);
        path.lineTo(0, 0);
        path.transform(matrix);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static void drawText(PageView pageView, Canvas canvas, RectF rect, int color, FillSignItem item, float l, float t) {
        canvas.save();

        float fontSize = pageView.convertPdfSizeToPageViewSize(item.fontSize);
        // l offsets the text start inside the rect. For rect.top 100, line height t 20 and a
        // converted font size 16, the first baseline is 100 + 20 - 2 = 118, and each later line
        // sits t lower, at 138 and so on.
        float left = (rect.left + l);
        // Center the text vertically within the line height t.
        float top = (rect.top + t) - (t - fontSize) / 2f;

        ArrayList<String> lines = FillSignItem.splitLines(item.text);

        paint.setTypeface(Typeface.MONOSPACE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        // Paint.setLetterSpacing exists only from API level 21, hence the SDK check. A null
        // letterSpacing draws with 0.
        if (AppConfig.sdkInt >= 21)
            paint.setLetterSpacing(item.letterSpacing != null ? item.letterSpacing : 0f);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), left, top + i * t, paint);
        }
        canvas.restore();
    }
}
