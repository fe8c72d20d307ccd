/*
 * Makes one annotation on a page the current one through the native core. It uses status priority,
 * so it is picked ahead of normal-priority work.
 */
package com.ralderia.doc.task;

class SetCurrentAnnotTask extends DocTask
{
    protected String fileId;
    protected int pageIndex;
    protected int annotIndex;
    
    protected SetCurrentAnnotTask(DocTaskManager manager, CachedDocument document,
            int pageIndex, int annotIndex, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.annotIndex = annotIndex;
        
        setPriority(PRIORITY_STATUS);
    }
    
    
    @Override
    protected void execute()
    {
        if (state != TSK_PENDING) return;
        state = TSK_EXECUTING;  
        
        result = core.setCurrentAnnot(fileId, pageIndex, annotIndex);
        // A nonzero code leaves the task aborted, and the callback can still read the full result,
        // flags included.
        if (getResultCode() == 0)
            state = TSK_FINISHED;
        else state = TSK_ABORTED;
    }

    @Override
    public String toString()
    {
        return "DV_SetCurrentAnnotTask";
    }
}
