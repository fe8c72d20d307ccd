package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes the page size description on.
 */
class PageSizePropCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<String, Void, Void> callback;

    PageSizePropCallback(CachedDocument document, ResultCallback<String, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        PageSizePropJob job = (PageSizePropJob) task;
        if (callback != null)
            callback.onResult(job.isDone(), job.sizeText, null, null);
    }
}
