/*
 * Reads outline information for a document into a DM_Document.OutlineItem, creating an empty item
 * if none was passed, and ends in state 3 on a zero result code or -1 otherwise.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Document;

class OutlineTask extends DocTask
{

    protected String      fileId;
    protected DM_Document.OutlineItem outlineItem;

    protected OutlineTask(DocTaskManager doc, CachedDocument document, DM_Document.OutlineItem outlineItem, DocTaskCallback callback)
    {
        super(doc, document, callback);
        this.fileId = document.getFileId();
        this.outlineItem = outlineItem;
    }

    @Override
    protected void execute()
    {
        if (state != 1)
            return;
        state = 2;
        
        // The created item is stored back in outlineItem, so the callback reads the result from
        // the same field in both cases.
        if (outlineItem == null)
            outlineItem = new DM_Document.OutlineItem();
        result = core.getOutlineInfo(fileId, outlineItem); 
        if (getResultCode() == 0)
            state = 3;
        else
            state = -1;
    }

    @Override
    public String toString()
    {
        return "DV_OutlineTask";
    }

}
