/*
 * Loads one page of a document from the core into a fresh PendingPage, then fills in its rotation,
 * object number, and text with character boxes. Pages of an AdDocument are flagged as ad pages.
 * The state goes from 1 to 2, then to 3 on success or -1 on failure.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.AppResult;
import com.ralderia.doc.model.DM_Page;

class LoadPageTask extends DocTask 
{
    protected String fileId;
    protected int pageIndex;
    protected DM_Page page;
    
    protected LoadPageTask(DocTaskManager doc, CachedDocument document, int pageIndex, DocTaskCallback callback) {
        super(doc, document, callback);
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.page = new PendingPage(document, this.pageIndex);
        if (document instanceof AdDocument)
            this.page.setAdPage(true);
    }
    
    @Override
    protected void execute() 
    {
        if (state != 1)
            return;
        state = 2;
        result = core.loadPage(fileId, pageIndex, page);
        
        if (getResultCode() == 0) 
        {
            // State 3 is set before the extra queries, so their failures don't change it.
            state = 3;
            
            // get page rotate
            AppResult res = new AppResult();
            // One AppResult is reused for both queries, and each call overwrites mResult before it
            // is read.
            core.getPageRotate(fileId, pageIndex, res);
            page.setRotate((Integer) res.mResult);
            
            // get page associated obj num
            core.getPageObjNum(fileId, pageIndex, res);
            page.setObjNum((Integer) res.mResult);

            // text for selection and reading aloud
            StringBuilder text = new StringBuilder();
            java.util.ArrayList<android.graphics.RectF> boxes = new java.util.ArrayList<android.graphics.RectF>();
            // A failed text read is ignored, which leaves the page loaded but without text for
            // selection.
            if (core.getPageText(fileId, pageIndex, text, boxes) == 0)
                page.getTextPage().ndkSetText(text.toString(), boxes);
            
        } else
            state = -1;
    }

    @Override
    public String toString() {
        return "DV_LoadPageTask";
    }

}
