package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes the finished PageObjsTask on.
 */
class DelayedPageCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<PageObjsTask, Void, Void> callback;

    DelayedPageCallback(CachedDocument document, ResultCallback<PageObjsTask, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        callback.onResult(task.isDone() && !task.isCanceled(), (PageObjsTask) task, null, null);
    }
}
