package com.ralderia.doc.task;

/**
 * A page of the layout: which document page it shows and whether it is hidden.
 */
class PageInfo {
    final CachedDocument document;
    final int pageIndex;
    boolean hidden;

    PageInfo(CachedDocument document, int pageIndex, boolean hidden) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.hidden = hidden;
    }
}
