/*
 * Sets the crop view's scale from page units to view pixels once the page size is known.
 */
package com.ralderia.read.func;

import android.graphics.PointF;

import com.ralderia.app.common.SimpleCallback;

class PageSizeTask extends SimpleCallback<PointF, Void, Void> {
    final PageMarginTask outer;

    PageSizeTask(PageMarginTask v) {
        outer = v;
    }

    @Override
    public void onResult(boolean success, PointF size, Void val1, Void val2) {
        if (!success) {
            return;
        }
        // Example: a page width of 600 shown 1060 wide gives a scale of about 0.566.
        outer.outer.outer.outer.scale = size.x / outer.outer.outer.outer.pageBounds.width();
    }
}
