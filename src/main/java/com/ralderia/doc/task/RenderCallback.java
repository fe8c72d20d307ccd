package com.ralderia.doc.task;

import android.graphics.Bitmap;

import com.ralderia.app.common.ResultCallback;

/**
 * Passes a rendered bitmap on.
 */
class RenderCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<Bitmap, Void, Void> callback;

    RenderCallback(CachedDocument document, ResultCallback<Bitmap, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        RenderJob job = (RenderJob) task;
        boolean success = job.isDone() && !job.isCanceled();
        callback.onResult(success, success ? job.bitmap : null, null, null);
    }
}
