package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.ResultCallback;

/**
 * Looks for the page with an object number one page at a time: a page that does not match makes
 * the search go on with the next one; past the last page the search fails.
 */
class PageIndexCallback implements ResultCallback<PageSizeJob, PointF, PointF> {
    final CachedDocument document;
    final int objNum;
    final ResultCallback<Integer, Void, Void> callback;
    final int startIndex;

    PageIndexCallback(CachedDocument document, int objNum, ResultCallback<Integer, Void, Void> callback,
                      int startIndex) {
        this.document = document;
        this.objNum = objNum;
        this.callback = callback;
        this.startIndex = startIndex;
    }

    @Override
    public void onResult(boolean success, PageSizeJob job, PointF size, PointF schemaSize) {
        if (success && job.objNum == objNum) {
            callback.onResult(true, job.pageIndex, null, null);
        } else if (startIndex + 1 < document.getPageCount()) {
            document.findPageByObjNum(objNum, startIndex + 1, callback);
        } else {
            callback.onResult(false, -1, null, null);
        }
    }
}
