package com.ralderia.doc.task;

import android.graphics.PointF;

/**
 * Lays a page out for reflow at a view width: the page keeps its aspect and is as wide as the
 * view.
 */
class PageInfoJob extends PageSizeJob {
    protected int pageMode;

    protected PageInfoJob(DocTaskManager manager, CachedDocument document, int pageIndex, int width,
                          int pageMode, DocTaskCallback callback) {
        super(manager, document, pageIndex, 3, width, 0, 0, callback);
        this.pageMode = pageMode;
    }

    @Override
    public String toString() {
        return "DV_PageInfoJob";
    }
}
