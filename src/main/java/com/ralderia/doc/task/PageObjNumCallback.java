package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes a page's object number on.
 */
class PageObjNumCallback implements ResultCallback<PageSizeJob, PointF, PointF> {
    final CachedDocument document;
    final ResultCallback<Integer, Void, Void> callback;

    PageObjNumCallback(CachedDocument document, ResultCallback<Integer, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PageSizeJob job, PointF size, PointF schemaSize) {
        callback.onResult(success, job.objNum, null, null);
    }
}
