package com.ralderia.doc.task;

/**
 * Tells the view's listeners on the main thread that a page was zoomed from oldZoom to newZoom.
 */
class PageZoomEvent implements Runnable {
    final CachedDocument document;
    final int pageIndex;
    final float oldZoom;
    final float newZoom;
    final int oldLevel;

    PageZoomEvent(CachedDocument document, int pageIndex, float oldZoom, float newZoom, int oldLevel) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.oldZoom = oldZoom;
        this.newZoom = newZoom;
        this.oldLevel = oldLevel;
    }

    @Override
    public void run() {
        ReadingView session = document.getSession();
        if (session != null && oldZoom != newZoom)
            session.updatePageIndex(pageIndex);
    }
}
