package com.ralderia.doc.task;

/**
 * Tells the view's listeners on the main thread that a page was released.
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
        ReadingView session = document.getSession();
        if (session != null)
            session.onPageReleased(pageIndex);
    }
}
