package com.ralderia.doc.task;

/**
 * The core changed a page's content: the document is marked modified when the change counts, and
 * the shown pages are rendered again.
 */
class PageContentEvent implements Runnable {
    final CachedDocument document;
    final int pageIndex;
    final boolean modified;

    PageContentEvent(CachedDocument document, int pageIndex, boolean modified) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.modified = modified;
    }

    @Override
    public void run() {
        if (modified)
            document.setModified(true);
        ReadingView session = document.getSession();
        if (session != null) {
            session.docView.onPageContentChanged(document, pageIndex);
            session.onPageContentChanged(pageIndex);
        }
    }
}
