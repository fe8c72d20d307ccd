package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Tells the app's listeners on the main thread that the engine put a page into the document at
 * pageIndex: the document counts one page more, the cached page sizes and the loaded pages, both
 * kept by index, are dropped, and the views lay their pages out again.
 */
class PageLoadedEvent implements Runnable {
    final CachedDocument document;
    final int pageIndex;

    PageLoadedEvent(CachedDocument document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        synchronized (document.mPpoSyncObj) {
            document.mPageCount++;
            document.clearPageSizes();
        }
        document.releaseUnusedPages();
        AppContext.getInstance().getEventManager().onPageInserted(document, pageIndex);
    }
}
