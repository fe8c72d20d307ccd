package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes the output of a script on.
 */
class JsScriptCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<String, Void, Void> callback;

    JsScriptCallback(CachedDocument document, ResultCallback<String, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        JsScriptJob job = (JsScriptJob) task;
        if (callback != null)
            callback.onResult(job.isDone(), job.output, null, null);
    }
}
