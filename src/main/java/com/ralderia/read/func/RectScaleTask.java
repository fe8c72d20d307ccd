/*
 * Turns a margin rectangle in page units into the crop view's on-screen crop rectangle, then
 * redraws.
 */
package com.ralderia.read.func;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class RectScaleTask extends SimpleCallback<PointF, Void, Void> {
    final CropModule.CropView2 outer;
    final RectF rect;

    RectScaleTask(CropModule.CropView2 v, RectF rectF) {
        outer = v;
        rect = rectF;
    }

    @Override
    public void onResult(boolean success, final PointF size, final Void val1, Void val2) {
        if (!success) {
            return;
        }

        // Goes from page units to view pixels, the inverse of PageSizeTask's scale.
        float scale = outer.pageBounds.width() / size.x;

        // The rectangle's fields are treated as distances from each edge, and it is changed in
        // place.
        rect.set(
                rect.left * scale,
                rect.top * scale,
                rect.right * scale,
                rect.bottom * scale);

        // Example: bounds 200 to 800 across a page 600 wide give scale 1. Left 50 and right 30
        // then give a crop from 250 to 770.
        outer.cropRect.set(
                outer.pageBounds.left + rect.left,
                outer.pageBounds.top + rect.top,
                outer.pageBounds.right - rect.right,
                outer.pageBounds.bottom - rect.bottom);

        // The redraw is posted to the UI thread.
        AppContext.getInstance().getThreadManager().runOnUiThread(new InvalidateRunnable(this));
    }
}
