package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes a page's size on as (success, page index, size, schema size).
 */
class PageSizeCallback implements ResultCallback<PageSizeJob, PointF, PointF> {
    final CachedDocument document;
    final ResultCallback<Integer, PointF, PointF> callback;

    PageSizeCallback(CachedDocument document, ResultCallback<Integer, PointF, PointF> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PageSizeJob job, PointF size, PointF schemaSize) {
        if (callback != null)
            callback.onResult(success, job.pageIndex, size, schemaSize);
    }
}
