package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Tells the view on the main thread that the engine changed a page's size or turn (width and
 * height in points, rotation in quarter turns), as turning a page in the thumbnail view does: the
 * page's cached size and the loaded pages are dropped, and the views lay the page out and draw it
 * again.
 */
class PageZoomEvent implements Runnable {
    final CachedDocument document;
    final int pageIndex;
    final float width;
    final float height;
    final int rotation;

    PageZoomEvent(CachedDocument document, int pageIndex, float width, float height, int rotation) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        synchronized (document.mPpoSyncObj) {
            document.mPageSizes.remove(pageIndex);
        }
        document.releaseUnusedPages();
        AppContext.getInstance().getEventManager().onPageModified(document, pageIndex, true);
    }
}
