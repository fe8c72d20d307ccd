package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of all hues from red round to red; touching it picks the hue under the finger.
 */
class ColorSlider extends View {

    /** Told of the colour picked on the bar. */
    interface OnUpdateViewListener {
        void onColorChanged(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private OnUpdateViewListener listener;
    private float position = -1;

    ColorSlider(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.DKGRAY);
        markPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    void setOnUpdateViewListener(OnUpdateViewListener listener) {
        this.listener = listener;
    }

    private static int colorAt(float fraction) {
        return Color.HSVToColor(new float[]{Math.max(0, Math.min(1, fraction)) * 360f, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bar.set(getPaddingLeft(), h / 3f, w - getPaddingRight(), h * 2 / 3f);
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++)
            colors[i] = colorAt(i / 6f);
        paint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, paint);
        if (position >= 0)
            canvas.drawCircle(position, getHeight() / 2f, getHeight() / 3f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bar.width() <= 0)
            return false;
        getParent().requestDisallowInterceptTouchEvent(true);
        position = Math.max(bar.left, Math.min(bar.right, event.getX()));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
            listener.onColorChanged(colorAt((position - bar.left) / bar.width()));
        return true;
    }
}
