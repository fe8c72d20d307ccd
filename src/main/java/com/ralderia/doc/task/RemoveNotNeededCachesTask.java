/*
 * A background-priority task that asks the native core to discard caches no longer needed around
 * one page. TaskResultHandler queues one when the view is idle after other work finishes.
 */
package com.ralderia.doc.task;

class RemoveNotNeededCachesTask extends DocTask
{
    protected String fileId;
    protected int pageIndex;
    
    RemoveNotNeededCachesTask(DocTaskManager manager, CachedDocument document, 
            int pageIndex, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        
        setPriority(PRIORITY_BACKGROUND);
    }
    
    
    @Override
    protected void execute()
    {
        state = TSK_EXECUTING;
        core.removeNotNeededCaches(fileId, pageIndex);
        state = TSK_FINISHED;
    }

    @Override
    public String toString()
    {
        return "DV_RemoveNotNeededCachesTask";
    }
}
