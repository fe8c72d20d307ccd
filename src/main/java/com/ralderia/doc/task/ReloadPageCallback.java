package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a page reload: the page gives up the hold the reload took and the views show it again.
 */
class ReloadPageCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final DM_Page page;

    ReloadPageCallback(CachedDocument document, DM_Page page) {
        this.document = document;
        this.page = page;
    }

    @Override
    public void onFinished(DocTask task) {
        page.release();
        ReadingView session = document.getSession();
        if (task.isDone() && session != null)
            AppContext.getInstance().getThreadManager().post(() -> session.onPageLoaded(page.getPageIndex()));
    }
}
