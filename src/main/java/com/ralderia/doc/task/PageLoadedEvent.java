package com.ralderia.doc.task;

/**
 * Tells the view's listeners on the main thread that a page has been loaded.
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
        ReadingView session = document.getSession();
        if (session != null)
            session.onPageLoaded(pageIndex);
    }
}
