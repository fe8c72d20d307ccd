package com.ralderia.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * A dim mask over the reader with a clear hole around one spot, shown as the frame's overlay
 * (ReadFrameHost.showOverlay) to point the user at a button.
 */
public class GuideView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    // the highlighted spot in screen coordinates, empty for none
    private final RectF spot = new RectF();
    private final int[] location = new int[2];

    public GuideView(Context context) {
        super(context);
        maskPaint.setColor(0x99000000);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /** Attached to a window and visible, with all its parents. */
    public boolean isShowing() {
        return isShown();
    }

    /** Leaves rect (screen coordinates) clear of the mask. */
    public void highlight(RectF rect) {
        spot.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!spot.isEmpty()) {
            getLocationOnScreen(location);
            RectF hole = new RectF(spot);
            hole.offset(-location[0], -location[1]);
            maskPath.addRect(hole, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }
}
