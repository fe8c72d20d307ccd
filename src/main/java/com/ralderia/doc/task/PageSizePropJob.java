package com.ralderia.doc.task;

import android.graphics.PointF;

import java.util.Locale;

/**
 * Describes a page's size for the document properties, e.g. "210 x 297 mm".
 */
class PageSizePropJob extends DocTask {
    protected String fileId;
    protected int pageIndex;
    protected String sizeText;

    protected PageSizePropJob(DocTaskManager manager, CachedDocument document, int pageIndex,
                              DocTaskCallback callback) {
        super(manager, document, callback);
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
    }

    @Override
    protected void execute() {
        if (state != TSK_PENDING)
            return;
        state = TSK_EXECUTING;
        PointF size = new PointF();
        result = core.getPageSize(fileId, pageIndex, size);
        if (getResultCode() != 0) {
            state = TSK_ABORTED;
            return;
        }
        // 72 points to the inch, 25.4 mm to the inch
        sizeText = String.format(Locale.US, "%.0f x %.0f mm", size.x * 25.4f / 72, size.y * 25.4f / 72);
        state = TSK_FINISHED;
    }

    @Override
    public String toString() {
        return "DV_PageSizePropJob";
    }
}
