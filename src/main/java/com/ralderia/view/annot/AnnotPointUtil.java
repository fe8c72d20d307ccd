package com.ralderia.view.annot;

import android.graphics.PointF;

import com.ralderia.doc.PageView;

/**
 * Point helpers for tools that draw on a page.
 */
public final class AnnotPointUtil {

    private AnnotPointUtil() {
    }

    /**
     * Moves point (page view pixels) inside the page, far enough from its edges that a stroke of
     * lineWidth (PDF units) centred on it stays on the page.
     */
    public static void adjustPoint(PageView pageView, PointF point, float lineWidth) {
        float margin = pageView.convertPdfSizeToPageViewSize(lineWidth) / 2;
        float right = pageView.getPageViewWidth() - margin;
        float bottom = pageView.getPageViewHeight() - margin;
        point.x = Math.max(margin, Math.min(point.x, right));
        point.y = Math.max(margin, Math.min(point.y, bottom));
    }
}
