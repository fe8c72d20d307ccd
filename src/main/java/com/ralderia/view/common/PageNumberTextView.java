package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * The page number of a vertical page bar: the text is turned a quarter to read along the bar.
 */
public class PageNumberTextView extends TextView {

    public PageNumberTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal text with the sides swapped, then reported turned.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        if (getLayout() != null)
            getLayout().draw(canvas);
        canvas.restore();
    }
}
