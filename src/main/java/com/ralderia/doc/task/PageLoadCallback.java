package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Caches the size a page size job read and passes (success, job, size, schema size) on.
 */
class PageLoadCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<PageSizeJob, PointF, PointF> callback;

    PageLoadCallback(CachedDocument document, ResultCallback<PageSizeJob, PointF, PointF> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        PageSizeJob job = (PageSizeJob) task;
        boolean success = job.isDone() && !job.isCanceled();
        if (success && document.getCachedPageSize(job.pageIndex) == null)
            document.putPageSize(job.pageIndex, job.toInfo());
        if (callback != null)
            callback.onResult(success, job, job.size, job.schemaSize);
    }
}
