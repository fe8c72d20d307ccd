/*
 * Handles the page size result for the crop view. It fits the page inside the view minus the app's
 * page margin, keeping the aspect ratio, and renders it at that size. BitmapTask gets the full
 * canvas size.
 */
package com.ralderia.read.func;

import android.graphics.PointF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.DocView;

class PageRenderTask extends SimpleCallback<PointF, Void, Void> {
    final CropModule.CropView2 outer;
    final DocView document;
    final int pageIndex;

    PageRenderTask(CropModule.CropView2 outer2, DocView doc, int pageIdx) {
        outer = outer2;
        document = doc;
        pageIndex = pageIdx;
    }

    @Override
    public void onResult(boolean success, final PointF size, Void val1, Void val2) {
        if (!success) {
            return;
        }

        int padding = (int) AppContext.getInstance().getAppDisplay().getPageMargin();
        float pageWidth = size.x;
        float pageHeight = size.y;
        float renderCanvasWidth = outer.getWidth();
        float renderCanvasHeight = outer.getHeight();
        float viewWidth = outer.getWidth() - padding;
        float viewHeight = outer.getHeight() - padding;
        // Leaves on zero or negative sizes, which would otherwise give a zero divisor or an
        // unusable render size.
        if (pageWidth <= 0 || pageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // Example: page 600x800 and view 1080x1920 with padding 20 give 1060/600 and 1900/800. The
        // smaller one is about 1.767, so the render is 1060x1413.
        float scale = Math.min(viewWidth / pageWidth, viewHeight / pageHeight);
        int width = (int) (pageWidth * scale);
        int height = (int) (pageHeight * scale);
        document.getDocument().renderPage(pageIndex, width, height, 0, 0, width, height, new BitmapTask(this, renderCanvasWidth, renderCanvasHeight));
    }
}
