/*
 * Collects the object numbers of consecutive pages from startPage into objNums, in page order,
 * with the span clipped at construction so it stops at the last page.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.AppResult;

import java.util.ArrayList;

class PageObjsTask extends DocTask
{

    protected String          fileId;
    protected ArrayList<Integer> objNums;
    protected int             startPage;
    protected int             pageSpan;

    protected PageObjsTask(DocTaskManager doc, CachedDocument document, int startPage, int pageSpan,
            DocTaskCallback callback)
    {
        super(doc, document, callback);
        this.fileId = document.getFileId();
        this.startPage = startPage;
        // Example: startPage 8 and pageSpan 5 in a 10-page document give 8 + 5 = 13, which is at
        // least 10, so the span becomes 2 and covers pages 8 and 9.
        this.pageSpan = (startPage + pageSpan >= document.getPageCount()) ? document.getPageCount()-startPage : pageSpan; 
    }

    @Override
    protected void execute()
    {
        if (state != 1)
            return;
        state = 2;
        
        objNums = new ArrayList<Integer>();
        for (int i = 0; i < pageSpan; i++)
        {
            AppResult res = new AppResult();
            core.getPageObjNum(fileId, startPage + i, res);
            // A null mResult would throw on unboxing here; otherwise the loop always finishes and
            // the state becomes 3.
            int objNum = (Integer) res.mResult;
            objNums.add(objNum);
        }
        
        state = 3;
    }

    @Override
    public String toString()
    {
        return "DV_PageObjsTask";
    }

}
