package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Tells the app's listeners on the main thread that the engine took a page out of the document:
 * the document counts one page less, the cached page sizes and the loaded pages, both kept by
 * index, are dropped, and the views lay their pages out again.
 */
class PageUnloadedEvent implements Runnable {
    final CachedDocument document;
    final int pageIndex;

    PageUnloadedEvent(CachedDocument document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        synchronized (document.mPpoSyncObj) {
            document.mPageCount--;
            document.clearPageSizes();
        }
        document.releaseUnusedPages();
        AppContext.getInstance().getEventManager().onPageRemoved(document, pageIndex);
    }
}
