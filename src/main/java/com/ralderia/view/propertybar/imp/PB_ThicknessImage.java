package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of a line width: a dot as wide as the line, in the line's colour.
 */
public class PB_ThicknessImage extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thickness = 1;

    public PB_ThicknessImage(Context context) {
        super(context);
    }

    public PB_ThicknessImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Width of the line in pixels. */
    public void setBorderThickness(float thickness) {
        this.thickness = thickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(thickness, Math.min(getWidth(), getHeight())) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(radius, 0.5f), paint);
    }
}
