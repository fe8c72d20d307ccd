/*
 * Searches one page of a document for a keyword through the native core, passing in the results
 * list to receive the hits.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class SearchTask extends DocTask
{
    protected String fileId;
    protected int pageIndex;
    protected String keyword;
    protected ArrayList<DM_Document.SearchResult> results;
    
    protected SearchTask(DocTaskManager manager, CachedDocument document, int pageIndex, 
            String keyword, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }
    
    @Override
    protected void execute()
    {
        // Only a pending task runs, so a repeated execute does nothing.
        if (state != TSK_PENDING)
            return;
        state = TSK_EXECUTING;
        
        if (results == null)
            results = new ArrayList<DM_Document.SearchResult>();
        result = core.searchPage(fileId, pageIndex, keyword, results);
        // Only the low 16 bits decide the state. A result carrying flags but code 0 still counts
        // as finished, and the full value stays in result.
        if (getResultCode() == 0)
            state = TSK_FINISHED;
        else state = TSK_ABORTED;
    }

    @Override
    public String toString()
    {
        return "DV_SearchTask";
    }
}
