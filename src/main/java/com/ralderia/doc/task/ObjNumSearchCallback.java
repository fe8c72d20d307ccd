package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

/**
 * Looks for the page with an object number among the pages a PageObjsTask read, then goes on
 * after them; past the last page the search fails.
 */
class ObjNumSearchCallback implements ResultCallback<PageObjsTask, Void, Void> {
    final CachedDocument document;
    final int objNum;
    final ResultCallback<Integer, Void, Void> callback;
    final int startIndex;

    ObjNumSearchCallback(CachedDocument document, int objNum, ResultCallback<Integer, Void, Void> callback,
                         int startIndex) {
        this.document = document;
        this.objNum = objNum;
        this.callback = callback;
        this.startIndex = startIndex;
    }

    @Override
    public void onResult(boolean success, PageObjsTask task, Void p2, Void p3) {
        if (success && task.objNums != null) {
            for (int i = 0; i < task.objNums.size(); i++) {
                if (task.objNums.get(i) == objNum) {
                    callback.onResult(true, task.startPage + i, null, null);
                    return;
                }
            }
        }
        int next = startIndex + Math.max(1, task.pageSpan);
        if (success && next < document.getPageCount())
            document.findPageByObjNum(objNum, next, callback);
        else
            callback.onResult(false, -1, null, null);
    }
}
