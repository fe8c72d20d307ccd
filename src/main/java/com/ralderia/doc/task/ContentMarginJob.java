package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_RectF;

/**
 * Finds the blank margins around a page's content, in points.
 */
class ContentMarginJob extends DocTask {
    protected String fileId;
    protected int pageIndex;
    protected DM_RectF margin = new DM_RectF();

    protected ContentMarginJob(DocTaskManager manager, CachedDocument document, int pageIndex,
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
        result = core.getPageContentMargin(fileId, pageIndex, margin);
        state = getResultCode() == 0 ? TSK_FINISHED : TSK_ABORTED;
    }

    @Override
    public String toString() {
        return "DV_ContentMarginJob";
    }
}
