package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * A colour swatch: a rounded square in the background colour, with a letter "A" in the text
 * colour when one is given (text colour 0 shows none). A selected swatch gets a ring.
 */
public class ColorItemView extends ImageView {

    private static final int RING_COLOR = 0xFF179CD8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int bgColor;
    private int textColor;

    public ColorItemView(Context context, int bgColor, int textColor) {
        super(context);
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ring = getResources().getDisplayMetrics().density * 2;
        box.set(ring * 1.5f, ring * 1.5f, getWidth() - ring * 1.5f, getHeight() - ring * 1.5f);
        float radius = Math.min(box.width(), box.height()) / 5;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(box, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFCCCCCC);
        canvas.drawRoundRect(box, radius, radius, paint);
        if (textColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(box.height() * 0.55f);
            canvas.drawText("A", box.centerX(), box.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(RING_COLOR);
            RectF outer = new RectF(ring / 2, ring / 2, getWidth() - ring / 2, getHeight() - ring / 2);
            canvas.drawRoundRect(outer, radius + ring, radius + ring, paint);
        }
        super.onDraw(canvas);
    }
}
