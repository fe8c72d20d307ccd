package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_RectF;

/**
 * Caches a page's content margins and passes them on; callback may be null.
 */
class ContentMarginCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final int pageIndex;
    final ResultCallback<DM_RectF, Void, Void> callback;

    ContentMarginCallback(CachedDocument document, int pageIndex, ResultCallback<DM_RectF, Void, Void> callback) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        ContentMarginJob job = (ContentMarginJob) task;
        boolean success = job.isDone();
        if (success)
            document.setPageContentMargin(pageIndex, job.margin);
        if (callback != null)
            callback.onResult(success, success ? new DM_RectF(job.margin) : null, null, null);
    }
}
