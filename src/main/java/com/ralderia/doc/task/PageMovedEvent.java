package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Tells the app's listeners on the main thread that the engine moved the page at from to the
 * position to: the page count stays, the cached page sizes and the loaded pages, both kept by
 * index, are dropped, and the views lay their pages out again.
 */
class PageMovedEvent implements Runnable {
    final CachedDocument document;
    final int from;
    final int to;

    PageMovedEvent(CachedDocument document, int from, int to) {
        this.document = document;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        synchronized (document.mPpoSyncObj) {
            document.clearPageSizes();
        }
        document.releaseUnusedPages();
        AppContext.getInstance().getEventManager().onPagesMoved(document, from, to);
    }
}
