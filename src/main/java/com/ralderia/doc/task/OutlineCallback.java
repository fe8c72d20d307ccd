package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

/**
 * Passes the outline node the task read on.
 */
class OutlineCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<DM_Document.OutlineItem, Void, Void> callback;

    OutlineCallback(CachedDocument document, ResultCallback<DM_Document.OutlineItem, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        OutlineTask outline = (OutlineTask) task;
        callback.onResult(task.isDone(), outline.outlineItem, null, null);
    }
}
