/*
 * Writes a document through the native core, then reads its updated document info into result2.
 * Because isRemovable returns false, cancel and cancelAll leave this task in its queue.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Document;

class SaveDocumentTask extends DocTask
{
    String fileId;
    String savePath;
    boolean asCopy;
    
    DM_Document.DocumentInfo result2;
    
    protected SaveDocumentTask(DocTaskManager manager, CachedDocument document, 
            String savePath, boolean asCopy, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        this.savePath = savePath;
        this.asCopy = asCopy;
    }
    
    @Override
    protected void execute()
    {
        // A document state of -1, or a task that is no longer pending, yields result 9 and leaves
        // state unchanged.
        if (document.getState() == -1)
        {
            result = 9;
            return;
        }
        if (state != TSK_PENDING)
        {
            result = 9;
            return;
        }
        state = TSK_EXECUTING;

        // An unmodified document skips the write. A nonzero return from the core becomes result
        // 120, but the info is still read.
        if (document.isModified())
            if (core.saveDocument(fileId, savePath, document.isSaveIncrement(), asCopy) != 0)
                result = 120;
        
        // The info task runs inline on the current thread, not through the scheduler.
        DocumentInfoTask infoTask = new DocumentInfoTask(manager, document, null);
        infoTask.execute();
        result2 = infoTask.documentInfo;
        
        state = TSK_FINISHED;
    }
    
    @Override
    protected boolean isRemovable()
    {
        return false;
    }

    @Override
    protected void prepare()
    {
    }
    
    @Override
    public String toString()
    {
        return "DV_SaveDocumentTask";
    }
}
