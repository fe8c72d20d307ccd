/*
 * A status-priority task that asks the native core to drop every cache of one document. The
 * document is named by the file id captured at construction.
 */
package com.ralderia.doc.task;

class RemoveAllCachesTask extends DocTask
{
    protected String fileId;
    
    RemoveAllCachesTask(DocTaskManager manager, CachedDocument document, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        setPriority(PRIORITY_STATUS);
    }
    
    @Override
    protected void execute()
    {
        state = TSK_EXECUTING;
        core.removeAllCaches(fileId);
        state = TSK_FINISHED;
    }

    @Override
    public String toString()
    {
        return "DV_RemoveAllCachesTask";
    }
}
