/*
 * Writes document metadata through the native core as two parallel lists of keys and values.
 */
package com.ralderia.doc.task;

import java.util.ArrayList;

class SetDocumentInfoTask extends DocTask
{
    protected String fileId;
    protected ArrayList<String> infoKeys = new ArrayList<String>();
    protected ArrayList<String> infoValues = new ArrayList<String>();
    
    SetDocumentInfoTask(DocTaskManager manager, CachedDocument document, 
            ArrayList<String> infoKeys, ArrayList<String> infoValues, 
            DocTaskCallback callback)
    {
        super(manager, document, callback);
        
        this.fileId = document.getFileId();
        // Both lists are copied, so later edits by the caller do not change what gets written.
        // Keys and values pair up by index.
        this.infoKeys.addAll(infoKeys);
        this.infoValues.addAll(infoValues);
    }
    
    @Override
    protected void execute()
    {
        state = TSK_EXECUTING;
        core.setDocumentInfo(fileId, infoKeys, infoValues);
        state = TSK_FINISHED;
    }

    @Override
    public String toString()
    {
        return "DV_SetDocumentInfoTask";
    }
}
