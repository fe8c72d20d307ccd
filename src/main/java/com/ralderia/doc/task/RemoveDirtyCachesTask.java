/*
 * A status-priority task that asks the native core to drop the cached content of one page inside a
 * dirty rectangle.
 */
package com.ralderia.doc.task;

import android.graphics.RectF;

class RemoveDirtyCachesTask extends DocTask
{
    protected String fileId;
    protected int pageIndex;
    protected RectF dirtyRect;
    
    RemoveDirtyCachesTask(DocTaskManager manager, CachedDocument document, 
            int pageIndex, RectF dirtyRect, DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        // Only the reference is kept, so any change the caller makes to the rectangle before
        // execute runs reaches the core.
        this.dirtyRect = dirtyRect;
        
        setPriority(PRIORITY_STATUS);
    }
    
    
    @Override
    protected void execute()
    {
        state = TSK_EXECUTING;
        core.removeDirtyCaches(fileId, pageIndex, dirtyRect);
        state = TSK_FINISHED;
    }


    @Override
    public String toString()
    {
        return "DV_RemoveDirtyCachesTask";
    }
}
