package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Caches the reflow layout of a page and passes (success, job, size, schema size) on.
 */
class PageInfoCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<PageInfoJob, PointF, PointF> callback;

    PageInfoCallback(CachedDocument document, ResultCallback<PageInfoJob, PointF, PointF> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        PageInfoJob job = (PageInfoJob) task;
        boolean success = job.isDone() && !job.isCanceled();
        if (success && document.getCachedPageSize(job.pageIndex) == null)
            document.putPageSize(job.pageIndex, job.toInfo());
        if (callback != null)
            callback.onResult(success, job, job.size, job.schemaSize);
    }
}
