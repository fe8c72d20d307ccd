package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes a page's rotation (quarter turns) on.
 */
class PageRotateCallback implements ResultCallback<PageSizeJob, PointF, PointF> {
    final CachedDocument document;
    final ResultCallback<Integer, Void, Void> callback;

    PageRotateCallback(CachedDocument document, ResultCallback<Integer, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PageSizeJob job, PointF size, PointF schemaSize) {
        callback.onResult(success, job.rotation, null, null);
    }
}
