package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Tells the listeners that the document properties changed once the core has stored them.
 */
class DocInfoCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;

    DocInfoCallback(CachedDocument document) {
        this.document = document;
    }

    @Override
    public void onFinished(DocTask task) {
        if (task.isDone())
            AppContext.getInstance().getEventManager().onDocumentChanged(document, 0);
    }
}
