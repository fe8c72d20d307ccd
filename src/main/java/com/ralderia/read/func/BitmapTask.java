/*
 * Receives the rendered page bitmap for the crop view and then asks for the page's content margin.
 * It hands the bitmap on to PageMarginTask, which places it.
 */
package com.ralderia.read.func;

import android.graphics.Bitmap;

import com.ralderia.app.common.SimpleCallback;

class BitmapTask extends SimpleCallback<Bitmap, Void, Void> {
    final PageRenderTask outer;
    /**
     * These are canvas sizes without padding, used later to centre the bitmap.
     */
    final float viewWidth;
    final float viewHeight;

    BitmapTask(PageRenderTask v, float w, float h) {
        outer = v;
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onResult(boolean success, final Bitmap bmp, Void val1, Void val2) {
        outer.document.getDocument().getPageContentMargin(outer.pageIndex, new PageMarginTask(this, bmp));
    }
}
