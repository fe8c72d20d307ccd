package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes a page's size in points on.
 */
class PageSizeReadyCallback implements ResultCallback<PageSizeJob, PointF, PointF> {
    final CachedDocument document;
    final ResultCallback<PointF, Void, Void> callback;

    PageSizeReadyCallback(CachedDocument document, ResultCallback<PointF, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PageSizeJob job, PointF size, PointF schemaSize) {
        callback.onResult(success, success ? new PointF(size.x, size.y) : null, null, null);
    }
}
