/*
 * Draws a filled circle with a one-pixel outline, centred in the view. onDraw never calls the
 * ImageView drawing, so any image set on the view is not shown. setColor changes the fill colour
 * and triggers a redraw. The outline colour comes from a resource and stays fixed.
 */
package com.ralderia.module.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

public class EDIT_CircleImageView extends ImageView
{
    /**
     * Fill colour. It is red until setColor replaces it.
     */
    int color = Color.RED;
    /**
     * Outline colour, read once when the view is constructed.
     */
    int borderColor = AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f);

    Paint paint = null;

    public EDIT_CircleImageView(Context context)
    {
        super(context);
    }

    public EDIT_CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EDIT_CircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public EDIT_CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // One Paint is created on the first draw and then reused. The fill pass and the stroke
        // pass share it, so each pass sets style, colour and stroke width again before drawing.
        if (paint == null)
        {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        // center and radius of the circle inside the view

        float center_x = getWidth() / 2;

        float center_y = getHeight() / 2;

        // The centre and radius use integer division before the float conversion, and 2 px are
        // taken off the radius so the 1 px stroke, which straddles the circle edge, stays inside
        // the view. For example, a 41x30 view gives centre (20, 15) and radius 15 - 2 = 13.
        float radius = Math.min(getWidth(), getHeight()) / 2 - 2;

        // fill circle area
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(0);
        canvas.drawCircle(center_x, center_y, radius, paint);

        // stroke circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(1);
        canvas.drawCircle(center_x, center_y, radius, paint);

    }

    void setColor(int _color)
    {
        color = _color;
        // invalidate schedules onDraw, so the new fill colour appears on the next frame.
        invalidate();
    }
}
