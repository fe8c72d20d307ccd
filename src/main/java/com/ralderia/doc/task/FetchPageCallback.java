package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Caches a loaded page and passes it on; a page loaded meanwhile by another request wins.
 */
class FetchPageCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<DM_Page, Void, Void> callback;

    FetchPageCallback(CachedDocument document, ResultCallback<DM_Page, Void, Void> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        LoadPageTask load = (LoadPageTask) task;
        if (load.isDone() && !load.isCanceled()) {
            DM_Page page = document.cachePage(load.page);
            callback.onResult(true, page, null, null);
        } else {
            callback.onResult(false, null, null, null);
        }
    }
}
